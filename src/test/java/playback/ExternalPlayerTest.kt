/*
 * Drives the external-player screens under Robolectric and checks the intents they start. The
 * first test installs a package for the "vlc" type through the shadow package manager and expects
 * ExternalPlayerActivity to hand the stream URL straight to it and finish. It then expects the
 * "mx" type, whose package is absent, to stay open with an install prompt that leads to a market
 * link. The second test registers a player for a video view intent, adds it from the installed
 * list, picks it for movies, expects the player screen to forward a movie to it, and then removes
 * it. ExternalPlayerDataBase and the app preferences carry state from step to step, so the steps
 * must run in this order.
 */
package playback

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.widget.Button
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.play66.tean.R
import com.velbevel.devplayer.activities.AddedExternalPlayerActivity
import com.velbevel.devplayer.activities.ExternalPlayerActivity
import com.velbevel.devplayer.activities.PlayerSelectionActivity
import com.velbevel.devplayer.activities.ShowExternalPlayerListActivity
import com.velbevel.devplayer.players.exo.StreamLiveExoIJKPlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import storage.ExternalPlayerDataBase
import support.AppFixture

/** Handing a stream to MX, VLC or an added player, and the external players and per-type choice. */
@RunWith(RobolectricTestRunner::class)
class ExternalPlayerTest {
    private val app = AppFixture.app
    /**
     * The URL is only compared with the data and extras of the intents the screens start.
     */
    private val url = "http://127.0.0.1:1/movie/demo/demo/101.mp4"

    /**
     * setup() takes the activity through create, start and resume. The default intent names only
     * the class.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent = Intent(app, type)) =
        Robolectric.buildActivity(type, intent).setup().get()

    /**
     * Clicks btn_yes on the most recent dialog. The !! fails the test at once if that dialog has
     * no such view.
     */
    private fun confirm() = ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btn_yes)!!.performClick()

    @Test
    fun handsTheStreamToVlcOrPromptsToInstallMx() {
        // Makes the package visible to the package manager, so the "vlc" type finds its player
        // installed.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "org.videolan.vlc" })
        val vlc = open(ExternalPlayerActivity::class.java,
            Intent(app, ExternalPlayerActivity::class.java).putExtra("url", url).putExtra("player_type", "vlc"))
        // Pops the oldest intent the shadow recorded for this activity.
        val sent = shadowOf(vlc).nextStartedActivity
        assertEquals("org.videolan.vlc", sent.`package`)
        assertEquals(Uri.parse(url), sent.data)
        assertTrue(vlc.isFinishing)

        // With checking on, starting an intent that no activity resolves throws
        // ActivityNotFoundException. The mx package is not installed, and the screen is expected
        // to stay open and show a prompt.
        shadowOf(app).checkActivities(true)
        val mx = open(ExternalPlayerActivity::class.java,
            Intent(app, ExternalPlayerActivity::class.java).putExtra("url", url).putExtra("player_type", "mx"))
        assertFalse(mx.isFinishing)
        val prompt = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(app.getString(R.string.alert_mx_player), shadowOf(prompt).message)
        // Checking is turned off again, so the market intent from the positive button is recorded
        // even though nothing resolves it.
        shadowOf(app).checkActivities(false)
        prompt.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs work posted by the click before the started intent is read.
        ShadowLooper.idleMainLooper()
        assertEquals("market://details?id=com.mxtech.videoplayer.ad", shadowOf(mx).nextStartedActivity.dataString)
    }

    @Test
    fun addsRemovesAndChoosesPlayers() {
        val video = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("http://localhost/video.mp4"), "video/*")
        // Gives the shadow package manager one resolver entry for this video intent. The installed
        // list is then expected to show Demo Player, package com.demo.player, at row 0.
        shadowOf(app.packageManager).addResolveInfoForIntent(video, ResolveInfo().apply {
            nonLocalizedLabel = "Demo Player"
            activityInfo = ActivityInfo().apply {
                packageName = "com.demo.player"; name = "Main"; applicationInfo = ApplicationInfo().apply { packageName = "com.demo.player" }
            }
        })
        val installed = open(ShowExternalPlayerListActivity::class.java)
        val list = installed.requireViewById<RecyclerView>(R.id.recyclerView)
        // The adapter arrives from background work, so the looper is run until it is set.
        assertTrue(idleUntil { list.adapter != null })
        row(list, 0).performClick()
        confirm()
        // A fresh database instance reads what the screen wrote.
        val players = ExternalPlayerDataBase(app)
        assertTrue(idleUntil { installed.isFinishing } && players.contains("com.demo.player"))

        val selection = open(PlayerSelectionActivity::class.java)
        val movie = selection.requireViewById<Spinner>(R.id.spinnerMovie)
        // The order puts the added player at index 2 and the "vlc" entry at index 4, which the
        // selections below rely on.
        assertEquals(listOf("Native Player", "Default Player", "Demo Player", "MX Player", "VLC Player"),
            (0 until movie.count).map { movie.getItemAtPosition(it) })
        movie.setSelection(4)
        ShadowLooper.idleMainLooper()
        // The preference key for movies starts with a capital M.
        assertEquals("org.videolan.vlc", AppFixture.prefs().getString("Movie_player_package_name", null))
        // The added player gets the stream itself.
        movie.setSelection(2)
        ShadowLooper.idleMainLooper()
        // With index 2 chosen for movies, the player screen is expected to send a view intent
        // straight to com.demo.player and finish.
        val player = open(StreamLiveExoIJKPlayerActivity::class.java,
            Intent(app, StreamLiveExoIJKPlayerActivity::class.java).putExtra("type", "movie").putExtra("url", url))
        val sent = shadowOf(player).nextStartedActivity
        assertEquals(listOf(Intent.ACTION_VIEW, "com.demo.player", Uri.parse(url)), listOf(sent.action, sent.`package`, sent.data))
        assertTrue(player.isFinishing)

        val added = open(AddedExternalPlayerActivity::class.java)
        val rows = added.requireViewById<RecyclerView>(R.id.recyclerView)
        // Three rows are expected, with the added player at row 0. Removal is then checked in the
        // database and by the count falling to two.
        assertTrue(idleUntil { rows.adapter?.itemCount == 3 })
        row(rows, 0).findViewById<android.view.View>(R.id.ivRemove)!!.performClick()
        confirm()
        assertTrue(idleUntil { !players.contains("com.demo.player") })
        assertEquals(2, rows.adapter!!.itemCount)
    }
}
