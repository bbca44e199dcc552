/*
 * Checks the settings, theme, language and clear screens by driving their views and reading back
 * SharedPreferences, resources and the repository. tree flattens a view hierarchy depth-first, so
 * tests can find every checkbox, radio group and compound button without knowing ids. until polls
 * the looper like idleUntil, but fails the test itself on timeout. Most checks change a screen,
 * then open a fresh instance to see the change loaded back.
 */
package settings

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.RadioGroup
import com.play66.tean.R
import com.velbevel.devplayer.activities.AppLanguageActivity
import com.velbevel.devplayer.activities.ClearActivity
import com.velbevel.devplayer.activities.SettingActivity
import com.velbevel.devplayer.activities.ThemeActivity
import com.velbevel.devplayer.models.StreamDataModel
import data.StreamRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import support.AppFixture
import utils.AppUtils
import java.io.File

/** Every view under this one, itself first. */
fun View.tree(): List<View> =
    listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).tree() } } ?: emptyList())

/** Runs the main looper until the app's background work makes [done] true. */
fun until(done: () -> Boolean) {
    // At most 100 rounds with 20 ms sleeps between them.
    repeat(100) { ShadowLooper.idleMainLooper(); if (done()) return; Thread.sleep(20) }
    // One final check after the loop, so a timeout fails with the message "timed out".
    assertTrue("timed out", done())
}

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    private val prefs = AppFixture.prefs()

    private fun <T : android.app.Activity> open(type: Class<T>) = Robolectric.buildActivity(type).setup().get()

    /**
     * Pairs of id and checked state in tree order. Two screens compare equal only if both the
     * order and the states match.
     */
    private fun SettingActivity.states() = window.decorView.tree().filterIsInstance<CompoundButton>().map { it.id to it.isChecked }

    @Test
    fun everySettingIsSavedAndLoadedBack() {
        val first = open(SettingActivity::class.java)
        val views = first.window.decorView.tree()
        // every checkbox flipped and every radio group moved to another choice
        views.filterIsInstance<CheckBox>().forEach { it.performClick() }
        // Clicks the first unchecked radio in each group, so every group moves off its current
        // choice.
        views.filterIsInstance<RadioGroup>().forEach { group ->
            group.tree().filterIsInstance<RadioButton>().first { !it.isChecked }.performClick()
        }
        first.getBinding().apply {
            // Position 15 is expected to store "+3" under epg_time_shift.
            spinner.setSelection(15)
            editTextEpgUrl.setText("http://localhost/guide.xml")
            buttonSaveEPG.performClick()
        }
        ShadowLooper.idleMainLooper()
        // stored under the keys the app reads
        assertEquals("+3", prefs.getString("epg_time_shift", null))
        assertEquals("HH:mm", prefs.getString("time_format", null))
        // The getBoolean defaults are true, so reading false proves the screen wrote the value.
        assertFalse(prefs.getBoolean("hideParentalLockedCat", true))
        assertFalse(prefs.getBoolean("decoder", true))
        val second = open(SettingActivity::class.java)
        // Every toggle on the fresh screen matches the first screen after the changes.
        assertEquals(first.states(), second.states())
        assertEquals(15, second.getBinding().spinner.selectedItemPosition)
        assertEquals("http://localhost/guide.xml", second.getBinding().editTextEpgUrl.text.toString())
    }

    @Test
    fun themeAndLanguageAreStoredAndApplied() {
        open(ThemeActivity::class.java).binding.radioTheme2.performClick()
        ShadowLooper.idleMainLooper()
        val theme = open(ThemeActivity::class.java)
        assertTrue(theme.binding.radioTheme2.isChecked)
        assertEquals(theme.getColor(R.color.theme_color_2), AppUtils.getThemeColor(theme))

        val language = open(AppLanguageActivity::class.java)
        // The radio with id 2 is expected to select "fr", both in preferences and in the screen's
        // locale.
        language.binding.radioGroupLanguage.requireViewById<RadioButton>(2).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("fr", prefs.getString("language", null))
        assertEquals("fr", language.resources.configuration.locales[0].language)
        assertTrue(open(AppLanguageActivity::class.java).binding.radioGroupLanguage.requireViewById<RadioButton>(2).isChecked)
    }

    @Test
    fun clearEmptiesTheCacheAndDeletesHistoryOrFavouritesByType() {
        val app = AppFixture.app
        // 3000 bytes is about 2.9 KiB, and the size text is expected to start with "2 Kb".
        val cached = File(app.cacheDir, "poster.jpg").apply { writeBytes(ByteArray(3000)) }
        val repository = StreamRepository(app)
        // Both models use id 7 with different types, so deleting one type must leave the other
        // alone.
        val models = listOf("movie", "series").map { type -> StreamDataModel().apply { streamId = "7"; streamType = type } }
        runBlocking {
            models.forEach { repository.addRecentWatch(it); repository.addStreamIdToFavourite(arrayListOf(it), "favourite", false) }
        }
        val screen = open(ClearActivity::class.java)
        screen.binding.apply {
            assertTrue(textCacheSize.text.startsWith("2 Kb"))
            buttonClearCache.performClick()
            assertTrue(textCacheSize.text.startsWith("0 Kb"))
            assertFalse(cached.exists())
            // Unticking is expected to persist, so the next screen shows the box unchecked.
            checkboxAutoClearCache.performClick()
        }
        assertFalse(open(ClearActivity::class.java).binding.checkboxAutoClearCache.isChecked)

        // rows 1-3 are the watch history of movie, series, live; rows 4-6 their favourites
        fun delete(row: Int) {
            // Scrolls and runs the looper so a view holder exists for the row. Positions are
            // 0-based, so 0 is movie history and 4 is series favourites.
            screen.binding.recyclerView.apply { scrollToPosition(row); ShadowLooper.idleMainLooper() }
                .findViewHolderForAdapterPosition(row)!!.itemView.performClick()
            ShadowDialog.getLatestDialog().requireViewById<Button>(R.id.btn_yes).performClick()
        }
        delete(0)
        // Deletion runs in the background, so the looper runs until the query comes back empty.
        until { runBlocking { repository.getStreams("movie", "-4").isEmpty() } }
        delete(4)
        until { runBlocking { !repository.isInList(models[1], "favourite") } }
        runBlocking {
            // The series history and the movie favourite survive the two deletions.
            assertEquals(1, repository.getStreams("series", "-4").size)
            assertTrue(repository.isInList(models[0], "favourite"))
        }
    }
}
