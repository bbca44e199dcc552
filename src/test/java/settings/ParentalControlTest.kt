package settings

import android.app.Dialog
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentPagerAdapter
import app.adapters.StreamListAdapter
import com.play66.tean.R
import com.velbevel.devplayer.activities.MovieDetailActivity
import com.velbevel.devplayer.activities.ParentalControlActivity
import data.ImportRepository
import data.StreamRepository
import database.ParentalControlDataBase
import helpers.PopUpHelper
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import server.ProviderServer
import support.AppFixture

@RunWith(RobolectricTestRunner::class)
class ParentalControlTest {

    /**
     * Set in signInAndImport before each test and stopped in stop after it.
     */
    private lateinit var server: ProviderServer

    /** A signed-in profile with the catalogue's movie categories (1 Action, 2 Comedy) and movies imported. */
    @Before
    fun signInAndImport() {
        server = AppFixture.startServer()
        AppFixture.signIn(server)
        // Category 1 and movies 101 and 103, used below, come from this import.
        ImportRepository(AppFixture.app).apply {
            fetchCategories("get_vod_categories")
            fetchStreams("get_vod_streams")
        }
    }

    @After
    fun stop() = server.stop()

    /**
     * Fills both PIN fields, presses yes, then runs the looper so the result shows before the
     * assertions. confirm defaults to pin, so one argument means a matching pair.
     */
    private fun Dialog.enter(pin: String, confirm: String = pin) {
        requireViewById<EditText>(R.id.etPin).setText(pin)
        requireViewById<EditText>(R.id.etConfirmPin).setText(confirm)
        requireViewById<Button>(R.id.btn_yes).performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun open() = Robolectric.buildActivity(ParentalControlActivity::class.java).setup().get()

    /**
     * Page 0 of the pager is the movie list. requireView fails if that fragment has no view yet.
     */
    private fun ParentalControlActivity.movieTab() = (binding.viewPager.adapter as FragmentPagerAdapter).getItem(0).requireView() as ListView

    @Test
    fun pinIsSetThenVerifiedAndLocksAndPinChangeAreKept() {
        var screen = open()
        val database = screen.parentalControlDataBase
        screen.lockDialog!!.apply {
            // A mismatched pair is expected to leave the PIN empty and the tabs unset.
            enter("1234", "4321")
            assertEquals("", database.getPin())
            assertNull(screen.binding.viewPager.adapter)
            enter("1234")
        }
        assertEquals("1234", database.getPin())
        // Four tabs are expected; index 3, used below, is the update tab.
        assertEquals(4, screen.binding.viewPager.adapter!!.count)
        // Clicking row 0 is expected to lock movie 101 only.
        screen.movieTab().apply { performItemClick(getChildAt(0), 0, 0) }
        assertTrue(database.isBlocked("movie", "101"))
        assertFalse(database.isBlocked("movie", "103"))

        // the Update tab: the old PIN, then the new one twice
        screen.binding.viewPager.currentItem = 3
        ShadowLooper.idleMainLooper()
        fun update(old: String) {
            listOf(R.id.etOldPin to old, R.id.etNewPin to "5678", R.id.etConfirmPin to "5678")
                .forEach { (id, text) -> screen.requireViewById<EditText>(id).setText(text) }
            screen.requireViewById<Button>(R.id.btnUpdatePin).performClick()
        }
        // A wrong old PIN leaves 1234 in place.
        update("0000")
        assertEquals("1234", database.getPin())
        update("1234")
        assertEquals("5678", database.getPin())

        // the next visit asks for the PIN; a wrong one keeps the tabs closed
        screen = open()
        screen.lockDialog!!.apply {
            // 1234 is now the wrong PIN, so the dialog stays open and the tabs stay unset.
            enter("1234")
            assertTrue(isShowing)
            assertNull(screen.binding.viewPager.adapter)
            enter("5678")
        }
        // The lock on movie 101 persisted across visits and shows as a checked row.
        assertTrue(screen.movieTab().isItemChecked(0))
        assertFalse(screen.movieTab().isItemChecked(1))
    }

    @Test
    fun lockedCategoryIsHiddenAndItsStreamsAskForThePin() {
        val app = AppFixture.app
        // The PIN and the lock on category 1 are written directly, with no screen involved.
        ParentalControlDataBase(app).apply { setPin("1234"); setLocked("movie", "1", true) }
        val repository = StreamRepository(app)
        runBlocking {
            // With the default hide setting, locked category 1 is filtered out. Setting
            // hideParentalLockedCat to false brings it back.
            assertEquals(listOf("2"), repository.getCategories("movie").map { it.categoryId })
            AppFixture.prefs().edit().putBoolean("hideParentalLockedCat", false).commit()
            assertEquals(listOf("1", "2"), repository.getCategories("movie").map { it.categoryId })
        }
        val streams = runBlocking { repository.getStreams("movie", "-1") }
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val adapter = StreamListAdapter(streams, host, "movie", "-1", false, PopUpHelper())
        // Pops the next intent the host started, or null if there is none.
        fun opened() = shadowOf(host).nextStartedActivity?.component?.className
        adapter.onStreamClick(streams.first { it.streamId == "103" })
        assertEquals(MovieDetailActivity::class.java.name, opened())
        adapter.onStreamClick(streams.first { it.streamId == "101" })
        // Locked movie 101 opens no screen, only a PIN dialog.
        assertNull(opened())
        ShadowDialog.getLatestDialog().apply {
            // The wrong PIN opens nothing, and 1234 opens the detail screen.
            enter("0000")
            assertNull(opened())
            enter("1234")
        }
        assertEquals(MovieDetailActivity::class.java.name, opened())
    }
}
