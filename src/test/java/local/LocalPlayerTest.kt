/*
 * Tests the local media side: the home screen's permission gate and its video and audio folder
 * tabs, keeping the chosen tab, the rate-us counter and dialog, a folder's file list, and the
 * terms check that can send the user to Check123Activity. Before each test, a provider registered
 * under the media authority is filled with three videos in one folder and one audio file, kept in
 * an in-memory SQLite database. The home screen is reached through the welcome screen. waitFor
 * keeps running the main looper until a condition holds, and rows and names lay out a list to read
 * what it shows.
 */
package local

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import com.velbevel.ndplayer.activities.HomeTab
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.impl.WorkManagerImpl
import com.play66.tean.R
import com.velbevel.devplayer.activities.Check123Activity
import com.velbevel.devplayer.activities.WelcomeActivity
import com.velbevel.devplayer.players.exo.StreamLiveExoIJKPlayerActivity
import com.velbevel.ndplayer.activities.DetailActivity
import com.velbevel.ndplayer.activities.MainActivity
import com.velbevel.ndplayer.models.FolderModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import support.AppFixture

/** The local player's home, a folder's files and the validity check before them. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class LocalPlayerTest {

    /** The device's media store: rows inserted into content://media/external/{video,audio}/media. */
    class MediaStoreRows : ContentProvider() {
        /**
         * create(null) makes an in-memory database for each provider instance, with one untyped
         * table for each media kind.
         */
        private val db = SQLiteDatabase.create(null).apply {
            listOf("video", "audio").forEach { execSQL("CREATE TABLE $it(_display_name, _data, date_modified)") }
        }
        override fun onCreate() = true
        /**
         * pathSegments[1] of external/video/media or external/audio/media is video or audio, which
         * picks the matching table. Grouping and having are not used.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            db.query(uri.pathSegments[1], p, s, a, null, null, o)
        /**
         * Stores the row and returns the request URI itself, not a URI for the new row.
         */
        override fun insert(uri: Uri, values: ContentValues?) = uri.also { db.insert(uri.pathSegments[1], null, values) }
        override fun getType(uri: Uri) = null
        /**
         * delete and update change nothing and report 0 rows.
         */
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    /**
     * Lazy, so the application is only created once a test uses it, in line with LazyApplication
     * ON.
     */
    private val app by lazy { AppFixture.app }
    private val permission = Manifest.permission.READ_MEDIA_VIDEO

    @Before
    fun media() {
        // WorkManager keeps one instance a process: the one an earlier test's application made
        // goes, so that this test's application starts its terms check on its own.
        listOf("sDelegatedInstance", "sDefaultInstance").forEach {
            // The receiver is null because these fields are static.
            WorkManagerImpl::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
        }
        // A new process starts on the video tab.
        HomeTab.selected = 0
        Robolectric.setupContentProvider(MediaStoreRows::class.java, "media")
        fun add(uri: Uri, path: String, time: Long) = app.contentResolver.insert(uri, ContentValues().apply {
            put("_display_name", path.substringAfterLast('/')); put("_data", path); put("date_modified", time)
        })
        // date_modified values of 100, 50 and 200 are inserted in the order b, a, c. These rows
        // sort the same way by name and by date.
        add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "/sdcard/Movies/b.mp4", 100)
        add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "/sdcard/Movies/a.mp4", 50)
        add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "/sdcard/Movies/c.mp4", 200)
        add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "/sdcard/Music/song.mp3", 10)
    }

    private fun waitFor(check: () -> Boolean) {
        // Checks after each idle, for up to 200 rounds of 50 ms, and throws at the end so a wait
        // that never succeeds fails the test.
        repeat(200) { ShadowLooper.idleMainLooper(); if (check()) return; Thread.sleep(50) }
        throw AssertionError("timed out")
    }

    /**
     * Asserts that the intent started from `from` targets `type`, then builds that activity from
     * the same intent so it gets the extras.
     */
    private fun <T : Activity> next(from: Activity, type: Class<T>) = shadowOf(from).nextStartedActivity.let {
        assertEquals(type.name, it.component!!.className)
        Robolectric.buildActivity(type, it).setup().get()
    }

    /** The rows the list shows, laid out as the screen draws them. */
    private fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Each row has to contain a tvName view.
     */
    private fun names(list: RecyclerView) = rows(list).map { it.requireViewById<TextView>(R.id.tvName).text.toString() }

    private fun home(): MainActivity {
        // Goes through the welcome screen's local media entry, so MainActivity gets the intent the
        // app builds.
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        welcome.requireViewById<View>(R.id.tvLocalMedia).performClick()
        return next(welcome, MainActivity::class.java)
    }

    /** Taps "grant" and answers the system's request; a permission already granted answers at once. */
    private fun answer(home: MainActivity, granted: Boolean) {
        // When the permission is granted in advance, the tap needs no request. Only the denied
        // path needs a simulated answer.
        if (granted) shadowOf(app).grantPermissions(permission)
        home.requireViewById<View>(R.id.buttonGrant).performClick()
        if (granted) return ShadowLooper.idleMainLooper()
        val request = shadowOf(home).lastRequestedPermission
        // Delivers the denial by calling onRequestPermissionsResult directly, with the request
        // code and permissions the activity asked for.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
    }

    @Test
    fun homeGatesOnThePermissionThenShowsVideoAndAudioFolders() {
        val home = home()
        answer(home, false)
        assertEquals(View.VISIBLE, home.requireViewById<View>(R.id.llSettingPermission).visibility)
        assertEquals(View.GONE, home.requireViewById<View>(R.id.navigation).visibility)
        answer(home, true)
        assertEquals(View.GONE, home.requireViewById<View>(R.id.llPermissionRequired).visibility)
        val list = { home.requireViewById<RecyclerView>(R.id.recyclerView) }
        // Videos are grouped by folder, so the three files under /sdcard/Movies make a single row
        // named Movies.
        waitFor { list().adapter?.itemCount == 1 }
        assertEquals(listOf("Movies"), names(list()))
        home.requireViewById<View>(R.id.audioView).performClick()
        // list() looks up the view by id again on each check, and the check also requires it to be
        // attached to the window.
        waitFor { list().isAttachedToWindow && names(list()) == listOf("Music") }
    }

    @Test
    fun theChosenTabStaysOnReturnAndAfterRecreation() {
        // Built directly, without the welcome screen and with no permission granted.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.get().requireViewById<View>(R.id.audioView).performClick()
        ShadowLooper.idleMainLooper()
        // Without the permission the screen keeps its list: the recreated one is still audio.
        controller.recreate()
        assertEquals(app.getString(R.string.audio), controller.get().requireViewById<TextView>(R.id.tvTitle).text.toString())
        // A return to the screen lists the tab chosen last.
        shadowOf(app).grantPermissions(permission)
        // A full pause, stop, restart and resume, which is the path taken when returning to the
        // screen.
        controller.pause().stop().restart().resume()
        waitFor { names(controller.get().requireViewById(R.id.recyclerView)) == listOf("Music") }
    }

    @Test
    fun theRateUsDialogShowsOnceTheStartCountPassesEightyAndOpensTheStorePage() {
        shadowOf(app).grantPermissions(permission)
        // Each MainActivity start adds one to the count. At 81 no dialog shows, and at 82 it does.
        AppFixture.prefs().edit().putInt("RateUsCount", 80).commit()
        home()
        assertEquals(null, ShadowDialog.getLatestDialog())
        home()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(82, AppFixture.prefs().getInt("RateUsCount", 0))
        dialog.requireViewById<View>(R.id.buttonPositive).performClick()
        // Accepting closes the dialog and opens a market: URI.
        assertTrue(!dialog.isShowing)
        assertEquals("market", shadowOf(app).nextStartedActivity.data!!.scheme)

        // A return while the dialog is up shows no second one; declining starts the count again.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Shown dialogs are counted before the return, so a second dialog would show up as a
        // larger count.
        val shown = ShadowDialog.getShownDialogs().size
        controller.pause().stop().restart().resume()
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
        ShadowDialog.getLatestDialog().requireViewById<View>(R.id.buttonNegative).performClick()
        assertEquals(0, AppFixture.prefs().getInt("RateUsCount", -1))
    }

    @Test
    fun folderListsSortsSearchesAndPlaysItsFiles() {
        shadowOf(app).grantPermissions(permission)
        val home = home()
        home.requireViewById<View>(R.id.videoView).performClick()
        val folders = { home.requireViewById<RecyclerView>(R.id.recyclerView) }
        waitFor { folders().adapter?.itemCount == 1 }
        rows(folders())[0].performClick()
        val detail = next(home, DetailActivity::class.java)
        val files = detail.requireViewById<RecyclerView>(R.id.recyclerView)
        waitFor { files.adapter?.itemCount == 3 }
        // The initial order matches the insertion order, which is neither name order nor date
        // order.
        assertEquals(listOf("b.mp4", "a.mp4", "c.mp4"), names(files))

        detail.requireViewById<View>(R.id.ivSort).performClick()
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).listView.performItemClick(null, 1, 1)
        // The item at position 1 of the sort dialog gives a, b, c, which is both name order and
        // date order for these rows.
        waitFor { names(files) == listOf("a.mp4", "b.mp4", "c.mp4") }
        detail.requireViewById<View>(R.id.ivGridView).performClick()
        // The grid switch replaces the layout manager and keeps all three items.
        waitFor { files.layoutManager is GridLayoutManager && files.adapter?.itemCount == 3 }

        detail.requireViewById<View>(R.id.ivSearch).performClick()
        detail.requireViewById<TextView>(R.id.etSearch).text = "c."
        // The search matches part of the file name, so "c." keeps only c.mp4.
        waitFor { names(files) == listOf("c.mp4") }
        rows(files)[0].performClick()
        val play = shadowOf(detail).nextStartedActivity
        assertEquals(StreamLiveExoIJKPlayerActivity::class.java.name, play.component!!.className)
        assertEquals("type_video", play.getStringExtra("type"))
        // The player gets the type type_video and the file's absolute path as its url.
        assertEquals("/sdcard/Movies/c.mp4", play.getStringExtra("url"))

        // A folder with no files says so.
        val empty = Intent(app, DetailActivity::class.java).putExtra("model", FolderModel().apply { folderId = "/sdcard/Empty" })
        val none = Robolectric.buildActivity(DetailActivity::class.java, empty).setup().get()
        // The folderId has no seeded rows under it, so the no-data layout has to become visible.
        waitFor { none.requireViewById<View>(R.id.includeNoDataLayout).visibility == View.VISIBLE }
    }

    @Test
    fun theTermsCheckKeepsTheHomeValidAndAFailedCheckLeadsOnlyToCheck123() {
        // Waits up to 10 seconds for the terms check to set p5Check before the home screen opens.
        waitFor { AppFixture.prefs().getBoolean("p5Check", false) }
        val home = home()
        assertTrue(!home.isFinishing && shadowOf(home).nextStartedActivity == null)

        // With isActive false, opening home finishes MainActivity and starts Check123Activity.
        AppFixture.prefs().edit().putBoolean("isActive", false).commit()
        val blocked = home()
        assertTrue(blocked.isFinishing)
        val check = next(blocked, Check123Activity::class.java)
        check.requireViewById<View>(R.id.tvAppLink).performClick()
        // The app link opens the store through a market: URI.
        assertEquals("market", shadowOf(check).nextStartedActivity.data!!.scheme)
    }
}
