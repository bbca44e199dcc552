/*
 * Tests the movie and series detail screens against the local server, signed in as the demo
 * account. open() builds each screen with the type and model extras the stream list supplies. The
 * movie test runs with the television qualifier, under which related titles are listed. It checks
 * the loaded details, opening a related title, saving a favourite, the playback URL, the trailer
 * and the number of observers on the player state. The series test checks season and episode
 * selection and the episode URLs that are played.
 */
package playback

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import com.play66.tean.R
import com.velbevel.devplayer.activities.MovieDetailActivity
import com.velbevel.devplayer.activities.SeriesDetailActivity
import com.velbevel.devplayer.activities.YouTubePlayerActivity
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.devplayer.players.exo.StreamLiveExoIJKPlayerActivity
import data.ImportRepository
import data.StreamRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import support.AppFixture

/** The movie and series screens, reached as the stream list opens them. */
@RunWith(RobolectricTestRunner::class)
class DetailTest {
    /**
     * The server is started and the sign-in done while each test instance is constructed, before
     * any screen is built.
     */
    private val server = AppFixture.startServer().also { AppFixture.signIn(it) }
    private val app = AppFixture.app

    @After
    fun stop() = server.stop()

    /**
     * Passes the model's streamType as type and the model itself as model.
     */
    private fun open(type: Class<out android.app.Activity>, model: StreamDataModel) =
        Robolectric.buildActivity(type, Intent(app, type).putExtra("type", model.streamType).putExtra("model", model)).setup().get()

    /** On a TV, where related titles are listed too. */
    @Test
    @Config(qualifiers = "television")
    fun movieShowsDetailsAndRelatedTogglesFavouritePlaysAndOpensTrailer() {
        // Loads the movie list into the database first, so category 1 has a related title for the
        // screen to list.
        ImportRepository(app).fetchStreams("get_vod_streams")
        val movie = StreamDataModel().apply {
            streamId = "101"; name = "Fast Road"; streamType = "movie"; containerExtension = "mp4"; categoryId = "1"
            youtubeTrailer = "dQw4w9WgXcQ"; rating = "7.1"
        }
        val screen = open(MovieDetailActivity::class.java, movie)
        assertEquals("Fast Road", screen.requireViewById<TextView>(R.id.tvMovieName).text.toString())
        fun text(id: Int) = screen.requireViewById<TextView>(id).text.toString()
        // The details come from the server, so this waits until the plot text is filled in.
        assertTrue(idleUntil { text(R.id.tvPlot).isNotEmpty() })
        assertEquals(listOf("A courier races the night across the country.", "Rating: 7.1", "Cast: Ann Lee, Tom Park"),
            listOf(text(R.id.tvPlot), text(R.id.tvRating), text(R.id.tvCast)))
        assertEquals(listOf(View.VISIBLE, View.GONE),
            listOf(R.id.llDetails, R.id.progressBarDetailsLoading).map { screen.requireViewById<View>(it).visibility })
        val related = screen.requireViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(idleUntil { related.adapter?.itemCount == 1 })
        // The only related row is movie 102, the other title in category 1. Its detail screen is
        // opened with that model.
        row(related, 0).performClick()
        assertEquals("102", shadowOf(screen).nextStartedActivity.getParcelableExtra<StreamDataModel>("model")!!.streamId)

        screen.requireViewById<View>(R.id.ivFavouriteHeart).performClick()
        val repository = StreamRepository(app)
        // The favourite is saved in the background, so isInList is polled through runBlocking
        // until it reports the movie.
        assertTrue(idleUntil { runBlocking { repository.isInList(movie, "favourite") } })

        screen.requireViewById<View>(R.id.tvPlay).performClick()
        ShadowLooper.idleMainLooper()
        // The play URL is the server base followed by /movie/, the user, the password and the
        // stream id with its container extension.
        assertEquals(server.baseUrl() + "/movie/demo/demo/101.mp4", shadowOf(app).nextStartedActivity.getStringExtra("url"))

        screen.requireViewById<View>(R.id.btnTrailer).performClick()
        val trailer = shadowOf(screen).nextStartedActivity
        assertEquals(YouTubePlayerActivity::class.java.name, trailer.component!!.className)
        assertEquals("dQw4w9WgXcQ", trailer.getStringExtra("youtube_trailer"))

        // Play again: the trailer still follows the player's state through one observer.
        screen.requireViewById<View>(R.id.tvPlay).performClick()
        // Reads LiveData's private mObservers map by reflection, to count the observers on
        // playerState after a second play.
        val observers = LiveData::class.java.getDeclaredField("mObservers").apply { isAccessible = true }.get((screen as MovieDetailActivity).viewModel.playerState)
        assertEquals(1, observers.javaClass.getMethod("size").invoke(observers))
    }

    @Test
    fun seriesListsSeasonsAndPlaysAnEpisode() {
        // The server gives this series two seasons.
        val series = StreamDataModel().apply { streamId = "301"; name = "The Harbour"; streamType = "series"; categoryId = "3" }
        val screen = open(SeriesDetailActivity::class.java, series)
        val seasons = screen.requireViewById<RecyclerView>(R.id.recyclerViewSeasons)
        val episodes = screen.requireViewById<RecyclerView>(R.id.recyclerViewEpisodes)
        assertTrue(idleUntil { seasons.adapter?.itemCount == 2 })
        // An episode row's text is the series name followed by its season and episode code.
        assertEquals("The Harbour S01E02", (row(episodes, 1) as TextView).text.toString())
        row(episodes, 1).performClick()
        val played = shadowOf(screen).nextStartedActivity
        assertEquals(server.baseUrl() + "/series/demo/demo/3012.mp4", played.getStringExtra("url"))
        // Closing the player leaves the season's episodes to play.
        Robolectric.buildActivity(StreamLiveExoIJKPlayerActivity::class.java, played).setup().pause().stop().destroy()
        // After the player has gone through create to destroy, the screen still starts the first
        // episode of the same season.
        row(episodes, 0).performClick()
        assertEquals(server.baseUrl() + "/series/demo/demo/3011.mp4", shadowOf(screen).nextStartedActivity?.getStringExtra("url"))
        row(seasons, 1).performClick()
        // Choosing the second season swaps the episode list, so its first episode, 3021, is
        // played.
        row(episodes, 0).performClick()
        assertEquals(server.baseUrl() + "/series/demo/demo/3021.mp4", shadowOf(screen).nextStartedActivity.getStringExtra("url"))
    }
}
