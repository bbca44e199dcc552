/*
 * Exercises the dashboard and the browsing screens under Robolectric, with a signed-in profile
 * whose catalogue setUp imports from a local provider server. Each test seeds favourites, recent
 * watches, playlists, parental locks or preferences through StreamRepository,
 * ParentalControlDataBase and the shared preferences. It then builds activities, clicks their
 * views, and checks the fragment shown, the adapters' contents, the preferences written and the
 * intents started. settle lets background work through, item builds list rows straight from
 * adapters, and next and opened read the screens an activity started. Stream ids such as 101 to
 * 103 for movies and 201 for live come from that catalogue.
 */
package browse

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.adapters.StreamGridAdapter
import app.adapters.StreamListAdapter
import app.daltavex.HomeFragment
import app.daltavex.StreamListFragment
import com.play66.tean.R
import com.velbevel.devplayer.activities.AboutActivity
import com.velbevel.devplayer.activities.DashboardActivity
import com.velbevel.devplayer.activities.OtherAppActivity
import com.velbevel.devplayer.activities.PortActivity
import com.velbevel.devplayer.activities.StreamFragmentActivity
import com.velbevel.devplayer.activities.WebViewActivity
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.StreamDataModel
import data.ImportRepository
import data.StreamRepository
import database.ParentalControlDataBase
import databinding.FragmentLiveBinding
import fragments.CategoryFragment
import fragments.LiveFragment
import fragments.MenuFragment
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import prefs.PreferenceStore
import server.ProviderServer
import support.AppFixture
import utils.DashboardState
import java.util.concurrent.TimeUnit

/** The dashboard and the browsing screens, on a signed-in profile whose catalogue the import repository fetched. */
@RunWith(RobolectricTestRunner::class)
class BrowseTest {

    /**
     * Assigned in setUp before every test and stopped in tearDown.
     */
    private lateinit var server: ProviderServer
    /**
     * A getter, so every use builds a new repository; the tests rely on what one instance writes
     * being read by the next.
     */
    private val repository get() = StreamRepository(AppFixture.app)
    /**
     * The not-null assertion fails a test at once if the preference store is not initialised.
     */
    private val prefs get() = PreferenceStore.prefs!!

    @Before
    fun setUp() {
        server = AppFixture.startServer()
        AppFixture.signIn(server)
        // Reset to 0 so that a tab chosen in one test does not carry over into the next test's
        // dashboard.
        DashboardState.currentTab = 0
        val import = ImportRepository(AppFixture.app)
        // Builds each action name from its kind, e.g. "vod" gives get_vod_categories; categories
        // are fetched before streams.
        listOf("vod", "series", "live").forEach { import.fetchCategories("get_${it}_categories") }
        listOf("get_vod_streams", "get_series", "get_live_streams").forEach { import.fetchStreams(it) }
    }

    @After
    fun tearDown() = server.stop()

    /** Lets the repositories' background work finish and the main looper deliver its results. */
    private fun settle() = repeat(10) {
        ShadowLooper.idleMainLooper()
        Thread.sleep(50)
    }

    private fun stream(id: String, type: String) = StreamDataModel().apply { streamId = id; streamType = type; name = id }

    /**
     * Built through the full lifecycle and then settled, so the dashboard's rows have loaded
     * before the test reads them.
     */
    private fun dashboard() = Robolectric.buildActivity(DashboardActivity::class.java).setup().get().also { settle() }

    private fun DashboardActivity.shown() = supportFragmentManager.findFragmentById(R.id.container)

    /**
     * Robolectric's getter takes the next recorded start off the queue, so each call consumes one
     * intent and returns null when none is left.
     */
    private fun next(activity: Activity) = shadowOf(activity).nextStartedActivity

    /** The screen [activity] started last, which must be the activity [name]. */
    private fun opened(activity: Activity, name: String) =
        next(activity).also { assertEquals("com.velbevel.devplayer.activities.$name", it.component!!.className) }

    /** The row [position] of a list as its adapter builds and binds it. */
    @Suppress("UNCHECKED_CAST")
    private fun RecyclerView.item(position: Int): View {
        // The unchecked cast lets the test call createViewHolder and bindViewHolder with the
        // adapter's own holder type.
        val adapter = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // The row is built outside the RecyclerView's layout, so off-screen positions work, and
        // clicks reach the listeners the adapter set while binding.
        return adapter.createViewHolder(this, adapter.getItemViewType(position)).also { adapter.bindViewHolder(it, position) }.itemView
    }

    /** Tabs, header, sort, search, drawer, back and exit, the portal's log, auto-play, cast button, refresh. */
    @Test
    fun dashboardTabs() {
        // Auto-play should start the latest live watch, and hiding live TV puts the playlists tab
        // in its place.
        prefs.edit().putBoolean("auto_play_live_channel", true).putBoolean("hideLiveTv", true).commit()
        runBlocking {
            // Channel 201 is the watch auto-play starts; 102 in the "Weekend" playlist is what the
            // playlists tab lists.
            repository.addRecentWatch(stream("201", "live"))
            repository.addStreamIdToFavourite(arrayListOf(stream("102", "movie")), "Weekend", false)
        }
        val dash = dashboard()
        val bar = dash.binding.includedBottomBar
        val header = dash.binding.includeAppBar
        // The portal's notice arrives as a toast when the dashboard opens.
        assertEquals("Service notice: maintenance on Sunday night.", ShadowToast.getTextOfLatestToast())
        assertTrue(dash.shown() is HomeFragment)
        assertEquals(View.GONE, dash.findViewById<View>(R.id.media_route_button)!!.visibility)

        bar.seriesView.performClick(); settle()
        assertEquals("series", dash.shown()!!.requireArguments().getString("type"))
        bar.movieView.performClick(); settle()
        assertTrue(dash.shown() is StreamListFragment)
        assertEquals(dash.getString(R.string.movies), header.tvTitle.text)
        header.ivSort.performClick()
        // The second sort option is picked and saved as sortOrder 1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        assertEquals(1, prefs.getInt("sortOrder", 0))
        header.ivSearch.performClick()
        // Search from the header opens a separate search screen for the current type.
        val search = opened(dash, "StreamFragmentActivity")
        assertTrue(search.getBooleanExtra("action_search", false))
        assertEquals("movie", search.getStringExtra("type"))

        bar.liveView.performClick(); settle()
        // Advancing the looper by 2.1 s lets auto-play start channel 201. Its address follows
        // PlayerUtils.streamUrl: <server>/live/demo/demo/201 plus the default ".ts" live format.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS)
        assertTrue(next(dash).getStringExtra("url")!!.endsWith("/live/demo/demo/201.ts"))
        // With live TV hidden, its place shows the playlists.
        assertEquals(View.GONE, bar.liveView.visibility)
        bar.playlistView.performClick(); settle()
        // The "Weekend" playlist holds only 102, listed under its catalogue name.
        assertEquals("Night Chase", ((dash.shown() as StreamListFragment).binding.recyclerView.adapter as StreamListAdapter).streams.single().name)

        bar.moreView.performClick(); settle()
        assertTrue(dash.shown() is MenuFragment)
        val drawer = dash.binding.drawer!!
        // The drawer slides on drawn frames: a frame after the slide's time ends it.
        fun slid() {
            // Advancing the clock one second passes the slide's duration; computeScroll then draws
            // the frame that ends the slide.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            drawer.computeScroll()
            ShadowLooper.idleMainLooper()
        }
        header.ivMenu.performClick(); slid()
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        // The first back closes the drawer only; the fragment stays the same.
        dash.onBackPressed(); slid()
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        assertTrue(dash.shown() is MenuFragment)
        // Back from the more tab returns to home; back on home asks before exiting, and yes
        // finishes the dashboard.
        dash.onBackPressed(); settle()
        assertTrue(dash.shown() is HomeFragment)
        dash.onBackPressed()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_yes)!!.performClick()
        assertTrue(dash.isFinishing)

        val again = dashboard()
        // Refresh opens the import screen and clears the import flags; a default of true makes an
        // absent flag fail.
        again.binding.includeAppBar.ivRefresh!!.performClick()
        opened(again, "ImportActivity")
        assertFalse(prefs.getBoolean("movieDataApiStatus", true))
    }

    /** The home rows, opening titles behind the parental PIN, un-favouriting, deleting a playlist. */
    @Test
    fun home() {
        runBlocking {
            // 101 is a favourite and 102 sits in "Weekend"; 101 is also the one recent watch.
            repository.addStreamIdToFavourite(arrayListOf(stream("101", "movie")), "favourite", false)
            repository.addStreamIdToFavourite(arrayListOf(stream("102", "movie")), "Weekend", false)
            repository.addRecentWatch(stream("101", "movie"))
        }
        // Sets the PIN to 1234 and locks movie category 2.
        ParentalControlDataBase(AppFixture.app).apply { setPin("1234"); setLocked("movie", "2", true) }
        val dash = dashboard()
        fun list(id: Int) = dash.findViewById<RecyclerView>(id)!!
        val movies = list(R.id.recyclerViewRecentMovie)
        // Three movies in the newest-movies row and one in the watched row.
        assertEquals(3, movies.adapter!!.itemCount)
        assertEquals(1, list(R.id.recyclerViewRecentWatchMovie).adapter!!.itemCount)

        // Newest first: 103 is in the locked category, 102 is not.
        movies.item(1).performClick()
        // Movie addresses take the model's container, here .mkv: <server>/movie/demo/demo/102.mkv.
        assertTrue(next(dash).getStringExtra("url")!!.endsWith("/movie/demo/demo/102.mkv"))
        movies.item(0).performClick()
        // 103 is locked, so nothing starts and a PIN dialog opens.
        assertNull(next(dash))
        val pin = ShadowDialog.getLatestDialog()
        pin.findViewById<EditText>(R.id.etPin)!!.setText("0000")
        pin.findViewById<View>(R.id.btn_yes)!!.performClick()
        // A wrong PIN starts nothing and leaves the dialog open for another try.
        assertNull(next(dash))
        pin.findViewById<EditText>(R.id.etPin)!!.setText("1234")
        pin.findViewById<View>(R.id.btn_yes)!!.performClick()
        assertTrue(next(dash).getStringExtra("url")!!.endsWith("/movie/demo/demo/103.mp4"))
        list(R.id.recyclerViewRecentSeries).item(0).performClick()
        opened(dash, "SeriesDetailActivity")

        // The pager's first page carries a favourite toggle; clicking it removes 101, so the
        // favourites list, category "-3", ends up empty for every type.
        val pager = dash.findViewById<ViewPager>(R.id.viewPager)!!
        (pager.adapter!!.instantiateItem(pager, 0) as View).findViewById<View>(R.id.ivFavourite)!!.performClick()
        settle()
        assertEquals(0, runBlocking { repository.getStreams("", "-3") }.size)

        // Deleting a playlist asks for confirmation; afterwards no playlist category is left and
        // the playlist section is hidden.
        list(R.id.recyclerViewPlaylist).item(0).findViewById<View>(R.id.ivDelete)!!.performClick()
        settle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.buttonPositive)!!.performClick()
        settle()
        assertEquals(0, runBlocking { repository.getCategories("playlist") }.size)
        assertEquals(View.GONE, dash.findViewById<View>(R.id.llPlaylistView)!!.visibility)
    }

    /**
     * Opens the stream screen for a type and an optional category, and returns the list fragment
     * it hosts once loading has settled.
     */
    private fun streamList(type: String, category: CategoryModel? = null): StreamListFragment {
        val intent = Intent(AppFixture.app, StreamFragmentActivity::class.java).putExtra("type", type).putExtra("model", category)
        val activity = Robolectric.buildActivity(StreamFragmentActivity::class.java, intent).setup().get()
        settle()
        return activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as StreamListFragment
    }

    /** A category's streams, other categories, search, the view toggles, a title opened, radio. */
    @Test
    fun streamsByCategory() {
        val fragment = streamList("movie", CategoryModel().apply { id = "1"; categoryName = "Action"; streamType = "movie" })
        val views = fragment.binding
        val bar = views.includeAppBar
        val streams = views.recyclerView
        fun names() = (streams.adapter as StreamListAdapter).streams.map { it.name }
        assertEquals("Action", bar.titleText.text)
        // The two Action movies, in the order the adapter holds them.
        assertEquals(listOf("Fast Road", "Night Chase"), names())
        // favourites, all, recently watched, Action, Comedy, uncategorised
        val categories = views.recyclerViewCategories!!
        assertEquals(6, categories.adapter!!.itemCount)
        // Row 4 is Comedy, with one title; row 1 is all, with all three movies.
        categories.item(4).performClick(); settle()
        assertEquals(listOf("Funny Days"), names())
        categories.item(1).performClick(); settle()
        assertEquals(3, streams.adapter!!.itemCount)

        bar.ivSearch.performClick()
        assertEquals(View.VISIBLE, bar.searchContainer.visibility)
        // Search ignores case: "CHASE" finds "Night Chase".
        bar.etSearch.setText("CHASE"); settle()
        assertEquals(listOf("Night Chase"), names())
        streams.item(0).performClick()
        // Opening a movie goes to its detail screen with the stream as the "model" extra.
        assertEquals("102", opened(fragment.requireActivity(), "MovieDetailActivity").getParcelableExtra<StreamDataModel>("model")!!.streamId)

        // The menu icon hides the side categories and saves isStreamSmallView as false.
        bar.menuIcon!!.performClick()
        assertEquals(View.GONE, views.sideCategories!!.visibility)
        assertFalse(prefs.getBoolean("isStreamSmallView", true))
        bar.backButton.performClick()
        assertTrue(fragment.requireActivity().isFinishing)

        val live = streamList("live").binding
        assertEquals(2, live.recyclerView.adapter!!.itemCount)
        live.includeAppBar.gridToggle.performClick()
        // The toggle stores liveItemType 2 and swaps the grid adapter for a list.
        assertEquals(2, prefs.getInt("liveItemType", 1))
        assertFalse(live.recyclerView.adapter is StreamGridAdapter)

        val radio = streamList("radio").binding
        // Radio shows its own title, hides the category bar and lists the one station.
        assertEquals(View.VISIBLE, radio.includeAppBar.radioTitle.visibility)
        assertEquals(View.GONE, radio.includeAppBar.categoryBar.visibility)
        assertEquals(listOf("Demo FM"), (radio.recyclerView.adapter as StreamListAdapter).streams.map { it.name })
    }

    /** The dashboard-view settings choose the category grid for movies and the live view for live. */
    @Test
    fun categoryAndLiveViews() {
        // Movie view 1 selects the category grid, and live view 3 selects LiveFragment.
        prefs.edit().putInt("movieDashboardContentView", 1).putInt("liveDashboardView", 3).commit()
        val dash = dashboard()
        dash.binding.includedBottomBar.movieView.performClick(); settle()
        val grid = (dash.shown() as CategoryFragment).requireView() as RecyclerView
        // The grid has the same six entries as the stream screen's side list; entry 3 is Action,
        // id 1.
        assertEquals(6, grid.adapter!!.itemCount)
        grid.item(3).performClick()
        assertEquals("1", opened(dash, "StreamFragmentActivity").getParcelableExtra<CategoryModel>("model")!!.id)

        dash.binding.includedBottomBar.liveView.performClick(); settle()
        val live = (dash.shown() as LiveFragment).viewBinding as FragmentLiveBinding
        // Live category 3 holds one channel, and the all entry, row 1, holds both.
        live.recyclerViewCategories.item(3).performClick(); settle()
        assertEquals(1, live.recyclerView.adapter!!.itemCount)
        live.recyclerViewCategories.item(1).performClick(); settle()
        assertEquals(2, live.recyclerView.adapter!!.itemCount)
        // On the live tab the header's search opens the fragment's inline search instead of a new
        // screen.
        dash.binding.includeAppBar.ivSearch.performClick()
        assertEquals(View.VISIBLE, live.searchContainer.visibility)
        live.searchInput.setText("sport"); settle()
        assertEquals(1, live.recyclerView.adapter!!.itemCount)
    }

    /** Each entry of the more tab opens its screen, and the last one logs out. */
    @Test
    fun moreMenu() {
        // Screen names in menu order; BackUp and Recording each appear twice, for two entries.
        val screens = listOf(
            "MultiUser", "AccountInfo", "StreamFragment", "Setting", "PlayerSelection", "AddedExternalPlayer",
            "Theme", "AppLanguage", "ParentalControl", "Clear", "BackUp", "BackUp", "Recording", "Recording",
            "SpeedTest", "AppUpdate", "WebView", "OtherApp", "About", "Port"
        )
        val dash = dashboard()
        dash.binding.includedBottomBar.moreView.performClick(); settle()
        val menu = dash.shown()!!.requireView() as ListView
        // One more entry than listed: the logout at the end.
        assertEquals(screens.size + 1, menu.adapter.count)
        screens.forEachIndexed { position, name ->
            menu.performItemClick(null, position, 0)
            val intent = opened(dash, "${name}Activity")
            // Each started screen is built from its own intent so it gets the extras, then checked
            // for not finishing at once.
            val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            val opened = Robolectric.buildActivity(type, intent).setup()
            settle()
            // The screen name is the assertion's message, so a failure names the entry.
            assertFalse(name, opened.get().isFinishing)
            // Each screen is torn down before the next entry is tried.
            opened.pause().stop().destroy()
        }
        // Logout clears the username, opens the profile list and finishes the dashboard.
        menu.performItemClick(null, screens.size, 0)
        opened(dash, "MultiUserActivity")
        assertEquals("", prefs.getString("username", ""))
        assertTrue(dash.isFinishing)
    }

    /** The about screen's version and links, the other apps' store links, the sport guide page, the port screen. */
    @Test
    fun aboutOtherAppsSportGuideAndPort() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        // The version string followed by "-1.5".
        assertEquals(about.getString(R.string.version) + "-1.5", about.binding.tvAppVersion.text)
        about.binding.ivWhatsApp.performClick()
        // Each link button starts an intent whose data is the link's address.
        assertEquals(about.getString(R.string.whatsapp_url), next(about).dataString)
        about.binding.appBar.btnBack.performClick()
        assertTrue(about.isFinishing)

        val other = Robolectric.buildActivity(OtherAppActivity::class.java).setup().get()
        assertEquals(other.getString(R.string.other_application), other.binding.includeAppBar.title.text)
        other.binding.tvInstallMediaPlayer.performClick()
        assertEquals("market://details?id=com.example.mediaplayer", next(other).dataString)

        val page = server.baseUrl() + "/guide"
        val intent = Intent(AppFixture.app, WebViewActivity::class.java).putExtra("url", page)
        val guide = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        assertEquals(guide.getString(R.string.sport_guides), guide.binding.appbarInclude.txtTitle.text)
        // The WebView's shadow records the page the screen loaded, which must be exactly the
        // address passed in "url".
        assertEquals(page, shadowOf(guide.binding.webView).lastLoadedUrl)

        val port = Robolectric.buildActivity(PortActivity::class.java).setup().get()
        // The port screen's content is one TextView showing the app name.
        val shown = port.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as TextView
        assertEquals(port.getString(R.string.app_name), shown.text)
    }

    /** Favourites, the watch history and playlists belong to one profile; each delete takes only its own. */
    @Test
    fun favouritesRecentWatchesAndPlaylists() = runBlocking {
        fun ids(list: List<StreamDataModel>) = list.map { it.streamId }
        repository.addStreamIdToFavourite(arrayListOf(stream("101", "movie"), stream("201", "live")), "favourite", false)
        // 101 watched twice is kept once; the recent list, category "-4", returns 101 before 102.
        listOf("101", "102", "101").forEach { repository.addRecentWatch(stream(it, "movie")) }
        repository.addRecentWatch(stream("201", "live"))
        repository.addStreamIdToFavourite(arrayListOf(stream("101", "movie"), stream("102", "movie")), "Weekend", false)
        repository.addStreamIdToFavourite(arrayListOf(stream("103", "movie")), "Kids", false)
        // Favourites filter by the given type; an empty type returns every type.
        assertEquals(listOf("101"), ids(repository.getStreams("movie", "-3")))
        assertEquals(listOf("101", "201"), ids(repository.getStreams("", "-3")))
        assertEquals(listOf("101", "102"), ids(repository.getStreams("movie", "-4")))
        // Playlists come back "Kids" before "Weekend", though "Weekend" was added first.
        assertEquals(listOf("Kids", "Weekend"), repository.getCategories("playlist").map { it.categoryName })

        // With true the playlist's contents are replaced, so "Weekend" keeps only 103.
        repository.addStreamIdToFavourite(arrayListOf(stream("103", "movie")), "Weekend", true)
        assertEquals(listOf("103"), ids(repository.getStreams("playlist", "Weekend")))
        repository.deletePlaylist("Kids")
        // Deleting the movie favourites leaves the live favourite 201; deleting one recent watch
        // leaves 101.
        repository.deleteFavouriteList("movie")
        repository.deleteRecentWatch(stream("102", "movie"))
        assertEquals(listOf("Weekend"), repository.getCategories("playlist").map { it.categoryName })
        assertEquals(listOf("201"), ids(repository.getStreams("", "-3")))
        assertEquals(listOf("101"), ids(repository.getStreams("movie", "-4")))
        // Clearing recent movies leaves the live watch.
        repository.deleteRecentList("movie")
        assertEquals(listOf("201"), ids(repository.getStreams("live", "-4")))

        // Another userId sees no favourites, recent watches or playlists: all of them belong to
        // one profile.
        prefs.edit().putString("userId", "another").commit()
        assertEquals(0, repository.getStreams("", "-3").size + repository.getStreams("live", "-4").size)
        assertEquals(0, repository.getCategories("playlist").size)
    }
}
