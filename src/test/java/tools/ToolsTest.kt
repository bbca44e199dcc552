/*
 * Drives the backup and restore, speed test, update check and recordings screens under
 * Robolectric, against a local HTTP server that each test gets fresh and stops afterwards. The
 * screens work on background threads, so each test clicks a view and then calls waitFor. waitFor
 * alternately drains the main looper and sleeps until a condition on the screen's views, view
 * model or toasts holds. rows and clearData work on the same five per-profile tables. A backup
 * taken before clearData can therefore be checked by comparing rows afterwards with the snapshot
 * taken before. Settings are written and read through the fixture's prefs to check which ones
 * travel with a backup.
 */
package tools

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ListView
import app.filemodel.FileItem
import com.play66.tean.R
import com.velbevel.devplayer.activities.AppUpdateActivity
import com.velbevel.devplayer.activities.BackUpActivity
import com.velbevel.devplayer.activities.RecordingActivity
import com.velbevel.devplayer.activities.SpeedTestActivity
import com.velbevel.devplayer.models.StreamDataModel
import data.StreamRepository
import database.AppDatabase
import database.ParentalControlDataBase
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import storage.ExternalPlayerDataBase
import support.AppFixture
import support.AppFixture.app
import support.AppFixture.prefs
import java.io.File

/** The tool screens of the more menu: backup and restore, speed test, update check, recordings. */
@RunWith(RobolectricTestRunner::class)
class ToolsTest {

    /**
     * JUnit 4 builds a new instance for each test method, so each test starts its own server, and
     * stop shuts it down after that test.
     */
    private val server = AppFixture.startServer()
    private val userTables = listOf("favourites", "table_recent_watches", "parental_pin", "parental_locks", "external_players")

    @After
    fun stop() = server.stop()

    /** Runs the main looper until [done] holds, while the screens' background threads work. */
    private fun waitFor(done: () -> Boolean) {
        // Up to 200 rounds of idling and then sleeping 50 ms gives a condition about ten seconds
        // before the timeout. The looper is drained before each check, so results posted from
        // background threads reach the views first.
        repeat(200) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    /** Opens a screen with the action the more menu gives it. */
    private fun <T : Activity> open(type: Class<T>, action: String? = null) =
        Robolectric.buildActivity(type, Intent(app, type).setAction(action)).setup().get()

    /** Every row of the per-profile tables, without row ids, sorted. */
    private fun rows() = AppDatabase(app).readableDatabase.let { db ->
        userTables.flatMap { table ->
            db.rawQuery("SELECT * FROM $table", null).use { c ->
                List(c.count) { c.moveToPosition(it); table + (0 until c.columnCount).filter { i -> c.getColumnName(i) != "id" }.map(c::getString) }
            }
        }.sorted()
    }

    /**
     * Deletes every row of the user tables but leaves preferences alone, so the restore below must
     * put the rows back by itself.
     */
    private fun clearData() = AppDatabase(app).writableDatabase.let { db -> userTables.forEach { db.delete(it, null, null) } }

    @Test
    fun backUpThenRestoreBringsEveryPartBack() {
        AppFixture.signIn(server)
        val movie = StreamDataModel().apply { streamId = "101"; streamType = "movie"; name = "Fast Road" }
        StreamRepository(app).apply {
            runBlocking {
                addStreamIdToFavourite(arrayListOf(movie), "favourite", false)
                addStreamIdToFavourite(arrayListOf(movie), "Weekend", false)
                addRecentWatch(movie)
            }
        }
        ExternalPlayerDataBase(app).add("VLC", "org.videolan.vlc")
        ParentalControlDataBase(app).apply { setPin("1234"); setLocked("movie", "1", true) }
        prefs().edit().putString("time_format", "24").putBoolean("isActive", true).commit()
        val saved = rows()
        // There are six writes above. Checking the count here makes a write that stored nothing
        // fail before the backup is involved.
        assertEquals(6, saved.size)

        // The action picks the backup or restore mode of the same screen: "BackUp" here, "restore"
        // further down.
        val backUp = open(BackUpActivity::class.java, "BackUp")
        backUp.binding.includedButton.btnAction.performClick()
        // The target folder is read from the path the screen shows; single() below then requires
        // that the save left exactly one file there.
        val folder = File(backUp.binding.tvPath.text.toString())
        waitFor { backUp.viewModel.isCompleted.value == true }
        val file = folder.listFiles()!!.single()
        // The session's login and validity preferences stay out of the file.
        val settings = JSONObject(file.readText()).getJSONObject("settings")
        assertTrue(settings.has("time_format"))
        // The key is passed as the assertion message, so a failure names the preference that was
        // written.
        listOf("userId", "name", "username", "password", "url", "isActive").forEach { assertFalse(it, settings.has(it)) }
        // Browse: the backup goes to the document the user picks.
        backUp.binding.btnBrowse.performClick()
        val picked = File(app.cacheDir, "picked.dev")
        // Browse must ask the system to create a document. The result is answered with a file Uri
        // under the cache dir, so the next save writes there.
        val pick = shadowOf(backUp).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, pick.action)
        shadowOf(backUp).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        // Cleared so the wait below sees only the toast from this second save.
        ShadowToast.reset()
        backUp.binding.includedButton.btnAction.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.backup_saved), ShadowToast.getTextOfLatestToast())
        assertTrue(JSONObject(picked.readText()).getJSONObject("settings").has("time_format"))

        clearData()
        // Changed away from "24" so the last assertion proves the restore overwrote it.
        prefs().edit().putString("time_format", "12").commit()
        val restore = open(BackUpActivity::class.java, "restore")
        restore.binding.btnBrowse.performClick()
        // Lets the file-chooser dialog appear before its list is read.
        ShadowLooper.idleMainLooper()
        val list = ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.fileList)!!
        // Finds the row for the file saved above; first throws if the chooser does not list it.
        val position = (0 until list.count).first { (list.adapter.getItem(it) as FileItem).path == file.path }
        list.performItemClick(list.getChildAt(position), position, 0)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.select)!!.performClick()
        restore.binding.includedButton.btnAction.performClick()
        // A successful restore finishes the screen with RESULT_OK.
        waitFor { restore.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(restore).resultCode)
        // rows drops id columns and sorts its result. Restored rows that get new ids or come back
        // in another order still equal the snapshot.
        assertEquals(saved, rows())
        assertEquals("24", prefs().getString("time_format", null))
    }

    @Test
    fun restoreTakesOnlyTheCheckedPartsAndNeverTheSession() {
        AppFixture.signIn(server)
        // isActive is false here while the file below says true, so the assertion near the end
        // shows the session flag is not restored.
        prefs().edit().putBoolean("isActive", false).commit()
        val user = prefs().getString("userId", null)
        val restore = open(BackUpActivity::class.java, "restore")
        val button = restore.binding.includedButton.btnAction
        // No file chosen: nothing is read.
        button.performClick()
        assertEquals(app.getString(R.string.please_select_file), ShadowToast.getTextOfLatestToast())

        val file = File(app.cacheDir, "backup.dev").apply { writeText("not a backup") }
        // Sets the path directly, skipping the chooser.
        restore.selectedPath = file.path
        button.performClick()
        // isCompleted turning false is the failure signal; the screen must stay open so another
        // file can be picked.
        waitFor { restore.viewModel.isCompleted.value == false }
        assertEquals(app.getString(R.string.restore_failed), ShadowToast.getTextOfLatestToast())
        assertFalse(restore.isFinishing)

        file.writeText(
            """{"favourites":[{"stream_id":"102","stream_type":"movie","list":"favourite"}],
            "external_players":[{"app_name":"MX","package_name":"com.mxtech"}],
            "settings":{"time_format":["String","24"],"isActive":["Boolean",true],
            "userId":["String","9"],"name":["String","other"],"m3u_url":["String","http://x/get.php"]}}"""
        )
        // With favourites unchecked, the favourite in the file is skipped. rows joins each table
        // name to the list of its values, so the one external player reads "external_players[MX,
        // com.mxtech]".
        restore.binding.checkboxFavorite.isChecked = false
        button.performClick()
        waitFor { restore.isFinishing }
        assertEquals(listOf("external_players[MX, com.mxtech]"), rows())
        assertEquals("24", prefs().getString("time_format", null))
        assertFalse(prefs().getBoolean("isActive", true))
        // m3u_url, name and userId in the file are ignored. name and userId keep the signed-in
        // values, not "other" and "9".
        assertFalse(prefs().contains("m3u_url"))
        assertEquals("demo", prefs().getString("name", null))
        assertEquals(user, prefs().getString("userId", null))
    }

    @Test
    fun speedTestMeasuresTheAddressInTheSetting() {
        // The screen downloads from the address in this preference, so the test points it at the
        // local server.
        prefs().edit().putString("speed_test_url", server.baseUrl() + "/speedtest").commit()
        val screen = open(SpeedTestActivity::class.java)
        // Reads "12.5 Mbps" as 12.5; text that is not a number followed by " Mbps" gives null,
        // which is what the wait polls for.
        val speed = { screen.binding.tvSpeed.text.removeSuffix(" Mbps").toString().toDoubleOrNull() }
        screen.binding.testButton.performClick()
        waitFor { speed() != null }
        assertTrue(speed()!! > 0)
        // The needle's rotation must be the angle the screen computes for the shown speed.
        assertEquals(screen.calculateNeedleAngle(speed()!!).toFloat(), screen.binding.ivNeedle.rotation)
        // Past 100 Mbps the needle stays at the end of the dial.
        assertEquals(240, screen.calculateNeedleAngle(150.0))
        // A download that fails reads as no speed.
        prefs().edit().putString("speed_test_url", server.baseUrl() + "/missing").commit()
        screen.binding.testButton.performClick()
        // The earlier result was above zero, so waiting for exactly 0.0 shows that the failed run
        // replaced it with a number.
        waitFor { speed() == 0.0 }
    }

    @Test
    fun updateCheckReadsThePortalVersion() {
        val screen = open(AppUpdateActivity::class.java)
        val message = screen.binding.tvUpdateMessage
        // The message is formatted with the version the server reports, which must be "1.6".
        waitFor { message.text == app.getString(R.string.update_available, "1.6") }
        // With the server down, clicking the button again must end in the failure text.
        server.stop()
        screen.binding.includeButton.btnPositive.performClick()
        waitFor { message.text == app.getString(R.string.update_check_failed) }
    }

    @Test
    fun recordingsListAndSearchTheSavedFiles() {
        // This file sits in the Recording folder, which the Downloads screen must not list; only
        // the two files under Downloads are counted.
        File(app.getExternalFilesDir("Recording"), "News.ts").writeText("x")
        listOf("Fast Road.mp4", "Night Chase.mkv").forEach { File(app.getExternalFilesDir("Downloads"), it).writeText("x") }
        // READ_MEDIA_VIDEO is granted before the screen opens.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO)
        val screen = open(RecordingActivity::class.java, "Downloads")
        val list = screen.binding.recyclerView
        waitFor { list.adapter?.itemCount == 2 }
        assertEquals(app.getString(R.string.download), screen.binding.includeAppBar.tvTitle.text)
        screen.binding.includeAppBar.ivSearch.performClick()
        // The search ignores case: "night" keeps "Night Chase.mkv" and drops "Fast Road.mp4".
        screen.binding.includeAppBar.etSearch.setText("night")
        waitFor { list.adapter?.itemCount == 1 }
    }
}
