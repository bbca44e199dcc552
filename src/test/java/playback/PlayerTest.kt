package playback

import android.content.Intent
import android.view.WindowManager
import android.widget.TextView
import com.play66.tean.R
import com.velbevel.devplayer.activities.ExternalPlayerActivity
import com.velbevel.devplayer.models.EpisodeSeasonModel
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.devplayer.players.exo.BasePlayerActivity
import com.velbevel.devplayer.players.exo.StreamLiveExoIJKPlayerActivity
import data.RecentWatchDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import support.AppFixture
import utils.PlayerUtils

/** The player screen started as the app starts it, and the rules of what it plays where. */
@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    /**
     * Runs when the instance is constructed, and JUnit constructs one per test, so every test has
     * a fresh server and a signed-in "demo" profile.
     */
    private val server = AppFixture.startServer().also { AppFixture.signIn(it) }
    private val base = server.baseUrl()
    private val app = AppFixture.app

    @After
    fun stop() = server.stop()

    /**
     * The id, type and containerExtension feed the URL the player builds. url is set only where
     * the test expects it to be played unchanged.
     */
    private fun stream(id: String, type: String, url: String? = null) = StreamDataModel().apply {
        streamId = id; name = "Stream $id"; streamType = type; containerExtension = "mp4"; this.url = url
    }

    /**
     * PlayerUtils.play starts an activity from the application context. Robolectric only records
     * that intent, so it is popped here and used to build the screen as Android would.
     */
    private fun start(model: StreamDataModel, id: String?, type: String, extension: String? = null): StreamLiveExoIJKPlayerActivity {
        PlayerUtils.play(app, model, id, type, extension)
        return Robolectric.buildActivity(StreamLiveExoIJKPlayerActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    /**
     * Polls until there is a media item that differs from old. Passing the previous URI makes the
     * call wait for a switch instead of returning the current item at once.
     */
    private fun exoUri(player: StreamLiveExoIJKPlayerActivity, old: String? = null): String? {
        val item = { player.playerViewModel.playerState?.exoPlayer?.currentMediaItem?.localConfiguration?.uri?.toString() }
        idleUntil { item() != null && item() != old }
        return item()
    }

    /**
     * Returns -1 when there is no row, so a stored 0 can be told apart from nothing stored.
     */
    private fun savedPosition(id: String, type: String) = RecentWatchDatabase(app).readableDatabase.rawQuery(
        "SELECT position FROM table_recent_watches WHERE stream_id=? AND stream_type=?", arrayOf(id, type)
    ).use { if (it.moveToFirst()) it.getLong(0) else -1L }

    @Test
    fun playsTheMovieUrlSavesProgressAndResumes() {
        val player = start(stream("101", "movie"), "101", "movie")
        // Movie 101 with container mp4 gives base/movie/demo/demo/101.mp4, where demo/demo are the
        // user and password that signIn saves.
        assertEquals("$base/movie/demo/demo/101.mp4", exoUri(player))
        player.playerViewModel.playerState!!.exoPlayer!!.seekTo(5000)
        // Back is expected to store the 5000 ms position before the screen finishes.
        player.onBackPressed()
        assertTrue(idleUntil { savedPosition("101", "movie") == 5000L && player.isFinishing })
        val again = start(stream("101", "movie"), "101", "movie")
        exoUri(again)
        // A new screen for the same id and type is expected to resume at the stored 5000 ms.
        assertEquals(5000L, again.playerViewModel.playerState!!.exoPlayer!!.currentPosition)
        // A live HLS stream gets its media source.
        AppFixture.prefs().edit().putString("live_format", ".m3u8").commit()
        assertEquals("$base/live/demo/demo/201.m3u8", exoUri(start(stream("201", "live"), "201", "live")))
    }

    @Test
    fun eachTypePlaysItsOwnUrl() {
        val prefs = AppFixture.prefs().edit().putString("live_format", ".m3u8")
        // The movie key is capitalised and the others are not. "Default Player" routes every type
        // to the ijk video view read below.
        listOf("live", "series", "catchup", "Movie").forEach { prefs.putString("${it}_player_package_name", "Default Player") }
        prefs.commit()
        fun ijkUri(model: StreamDataModel, id: String?, type: String, extension: String? = null) =
            start(model, id, type, extension).ijkBinding.mVideoView.uri.toString()
        assertEquals("$base/live/demo/demo/201.m3u8", ijkUri(stream("201", "live"), "201", "live"))
        // The media information dialog takes key focus, so that a remote reaches its Close button.
        val live = start(stream("201", "live"), "201", "live")
        // Waits until the view is ready before opening the info dialog.
        assertTrue(idleUntil { live.ijkBinding.mVideoView.isPlayerReady() })
        live.showStreamInfo()
        // The flag being clear means the dialog window can take focus.
        assertEquals(0, ShadowDialog.getLatestDialog().window!!.attributes.flags and WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        // A radio stream is expected under the live path with the live format, giving 7.m3u8.
        assertEquals("$base/live/demo/demo/7.m3u8", ijkUri(stream("7", "radio"), "7", "radio"))
        // For series, the episode id 3021 and the given extension mkv are used, not the stream id
        // 301 or the model's mp4.
        assertEquals("$base/series/demo/demo/3021.mkv", ijkUri(stream("301", "series"), "3021", "series", "mkv"))
        val archive = "$base/timeshift/demo/demo/60/2026-01-01:10-00/201.ts"
        // For catchup, and for a movie that carries its own http URL, the model's url is played
        // unchanged.
        assertEquals(archive, ijkUri(stream("201", "catchup", archive), "201", "catchup"))
        val m3u = "http://example.test/film.mkv"
        assertEquals(m3u, ijkUri(stream("m1", "movie", m3u), "m1", "movie"))
    }

    @Test
    fun anExternalChoiceHandsOffAndLocalFilesStayInTheApp() {
        AppFixture.prefs().edit().putString("Movie_player_package_name", "org.videolan.vlc")
            .putString("live_player_package_name", "com.mxtech.videoplayer.ad").commit()
        // Each triple holds the type, the file name expected at the end of the URL, and the
        // player_type extra expected on the handoff.
        for ((type, id, handler) in listOf(Triple("movie", "101.mp4", "vlc"), Triple("live", "201.ts", "mx"))) {
            val player = start(stream(id.substringBefore('.'), type), id.substringBefore('.'), type)
            val handOff = shadowOf(player).nextStartedActivity
            // The handoff goes to ExternalPlayerActivity with the url and player_type extras, not
            // directly to the external package.
            assertEquals(ExternalPlayerActivity::class.java.name, handOff.component!!.className)
            assertEquals(handler, handOff.getStringExtra("player_type"))
            assertEquals("$base/$type/demo/demo/$id", handOff.getStringExtra("url"))
            assertTrue(player.isFinishing)
        }
        // A type_video path is expected to become a file URI played in the app, even though movies
        // are set to go external.
        val local = Intent(app, StreamLiveExoIJKPlayerActivity::class.java).putExtra("type", "type_video").putExtra("url", "/sdcard/clip.mp4")
        assertEquals("file:///sdcard/clip.mp4", exoUri(Robolectric.buildActivity(StreamLiveExoIJKPlayerActivity::class.java, local).setup().get()))
    }

    @Test
    fun theEndOfAnEpisodeOffersTheNextAndTheLastOneCloses() {
        val episodes = arrayListOf("3011", "3012").map { EpisodeSeasonModel().apply { id = it; title = "Episode $it"; containerExtension = "mp4" } }
        // The episode list and the current episode are set on BasePlayerActivity before the screen
        // starts.
        BasePlayerActivity.episodeList = ArrayList(episodes)
        BasePlayerActivity.currentEpisode = episodes[0]
        val player = start(stream("301", "series"), "3011", "series", "mp4")
        val first = exoUri(player)
        // Called directly instead of playing the item to its end.
        player.onPlaybackEnded()
        val prompt = ShadowDialog.getLatestDialog()
        assertEquals("Episode 3012", prompt.findViewById<TextView>(R.id.tvTitle)!!.text.toString())
        prompt.findViewById<android.view.View>(R.id.fabButton)!!.performClick()
        // Passing first makes exoUri wait until the item switches to episode 3012.
        assertEquals("$base/series/demo/demo/3012.mp4", exoUri(player, first))
        player.playerViewModel.playerState!!.exoPlayer!!.seekTo(9000)
        player.onPlaybackEnded()
        // When the last episode ends, the position is expected to be stored as 0 rather than the
        // 9000 ms seeked to, and the screen to close.
        assertTrue(idleUntil { savedPosition("3012", "series") == 0L && player.isFinishing })
    }
}
