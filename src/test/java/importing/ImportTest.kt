/*
 * Tests the Xtream catalogue import, the M3U playlist import, the catch-up archive list and the
 * M3U and XMLTV parsers, all run under Robolectric against the local server that AppFixture
 * starts. Each test drives activities or ImportRepository and then checks the outcome in the
 * stream database, in shared preferences, in toasts and in the activities that were started.
 * Robolectric only records a started activity's intent, so each next screen is built by hand from
 * that intent. nextScreen keeps running the main looper while the background work goes on, which
 * lets the assertions run only after an import has moved on.
 */
package importing

import android.view.View
import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.RecyclerView
import api.ApiResult
import com.play66.tean.R
import com.sun.net.httpserver.HttpServer
import com.velbevel.devplayer.activities.CatchUpActivity
import com.velbevel.devplayer.activities.DashboardActivity
import com.velbevel.devplayer.activities.ImportActivity
import com.velbevel.devplayer.activities.ImportEPGActivity
import com.velbevel.devplayer.activities.ImportM3uActivity
import com.velbevel.devplayer.models.MultiUserDBModel
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.devplayer.viewmodels.MultiUserViewModel
import data.ImportRepository
import data.UserRepository
import database.StreamDataBase
import helpers.PopUpHelper
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import support.AppFixture
import support.AppFixture.app
import utils.ToastHelper

@RunWith(RobolectricTestRunner::class)
class ImportTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own server, and
     * stop() shuts it down afterwards.
     */
    private val server = AppFixture.startServer()
    /**
     * The six step flags, ordered movie, series, live. flagsSet filters this list, so its result
     * keeps this order and can be compared with a prefix such as flags.take(4).
     */
    private val flags = listOf(
        "movieCategoryApiStatus", "movieDataApiStatus", "seriesCategoryApiStatus",
        "seriesDataApiStatus", "liveCategoryApiStatus", "liveDataApiStatus"
    )

    @After
    fun stop() = server.stop()

    /** The class name of the next screen the app starts, waiting for the background work. */
    private fun nextScreen(): String? {
        // Allows 400 rounds of 25 ms, about 10 seconds. Each round runs the posted main-thread
        // work and then returns the first recorded activity's class name. It returns null if no
        // activity was started in that time.
        repeat(400) {
            ShadowLooper.idleMainLooper()
            // Reading nextStartedActivity removes that intent from the list, so a later call only
            // sees screens started after this one.
            shadowOf(app).nextStartedActivity?.let { return it.component!!.className }
            Thread.sleep(25)
        }
        return null
    }

    /**
     * Returns column 0 of the first row, so it suits COUNT queries; args fill the ? placeholders
     * in order, and use closes the cursor.
     */
    private fun count(sql: String, vararg args: String) =
        StreamDataBase(app).readableDatabase.rawQuery(sql, args).use { it.moveToFirst(); it.getInt(0) }

    private fun streams(type: String) = count("SELECT COUNT(*) FROM streams WHERE stream_type=?", type)

    private fun flagsSet() = flags.filter { AppFixture.prefs().getBoolean(it, false) }

    @Test
    fun importsTheXtreamCatalogueThenTheGuide() {
        AppFixture.signIn(server)
        // setup() runs create, start and resume, which begins the import. The activity is kept so
        // its status text can be read after the import ends.
        val screen = Robolectric.buildActivity(ImportActivity::class.java).setup().get()
        // With live TV shown, the catalogue import hands over to the guide import screen rather
        // than the dashboard.
        assertEquals(ImportEPGActivity::class.java.name, nextScreen())
        assertEquals(app.getString(R.string.Refreshed), ShadowToast.getTextOfLatestToast())
        assertEquals(flags, flagsSet())
        // The server's catalogue gives 3 movies, 1 series and 2 live channels, spread over 5
        // categories in total.
        assertEquals(listOf(3, 1, 2), listOf(streams("movie"), streams("series"), streams("live")))
        assertEquals(5, count("SELECT COUNT(*) FROM categories"))
        // The live step was the last one shown.
        assertEquals(app.getString(R.string.updating), screen.binding.thirdStatusText.text.toString())
        // The guide screen has to be built here because its start was only recorded, not run.
        Robolectric.buildActivity(ImportEPGActivity::class.java).setup()
        assertEquals(DashboardActivity::class.java.name, nextScreen())
        assertEquals(4, count("SELECT COUNT(*) FROM epg WHERE channel_id=?", "news.demo"))
        assertTrue(AppFixture.prefs().getBoolean("epg_api_status", false))
    }

    @Test
    fun doneStepsAreSkippedAndAFailedStepLeavesItsFlagUnset() {
        AppFixture.signIn(server)
        // Both movie steps are marked done before the import starts. Movies then stay at 0 rows
        // even though the server has 3, which shows those steps were skipped.
        AppFixture.prefs().edit().putBoolean("movieCategoryApiStatus", true)
            .putBoolean("movieDataApiStatus", true).putBoolean("hideLiveTv", true).commit()
        Robolectric.buildActivity(ImportActivity::class.java).setup()
        // With live TV hidden the live steps and the guide are left out.
        assertEquals(DashboardActivity::class.java.name, nextScreen())
        // take(4) is the two preset movie flags plus both series flags. The live flags stay unset
        // because those steps never run.
        assertEquals(flags.take(4), flagsSet())
        assertEquals(listOf(0, 1, 0), listOf(streams("movie"), streams("series"), streams("live")))

        // The expired account's first step fails: no flag, nothing replaced, the import ends.
        AppFixture.signIn(server, "old", "old")
        Robolectric.buildActivity(ImportActivity::class.java).setup()
        assertEquals(DashboardActivity::class.java.name, nextScreen())
        // The empty list shows that the earlier run's flags don't carry over into this import. The
        // series row still being there shows that the failed step deleted nothing.
        assertEquals(emptyList<String>(), flagsSet())
        assertEquals(1, streams("series"))
    }

    @Test
    fun importsAnM3uPlaylistAndOpensTheDashboard() {
        // A playlist that can't be downloaded signs nobody in and opens nothing.
        val gone = MultiUserDBModel().apply { name = "gone"; p3 = server.baseUrl() + "/gone.m3u"; type = MultiUserViewModel.M3U_TYPE }
        // The profile's p3 holds the playlist address, and ImportM3uActivity downloads from it
        // once it starts.
        MultiUserViewModel(UserRepository(app), ToastHelper(app)).loginXtreamM3u(gone, true, false)
        Robolectric.buildActivity(ImportM3uActivity::class.java).setup()
        // No screen is expected here, so a fixed pump of about 2 seconds is used instead of
        // nextScreen. nextScreen would sit through its full 10 seconds before returning null.
        repeat(80) { ShadowLooper.idleMainLooper(); Thread.sleep(25) }
        assertEquals(app.getString(R.string.unable_load_file), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)
        assertFalse(AppFixture.prefs().getBoolean("userLogin", false))

        val profile = MultiUserDBModel().apply {
            // The demo account's M3U address. The parsed list gives 3 rows of each stream type.
            name = "list"; p3 = server.baseUrl() + "/get.php?username=demo&password=demo&type=m3u_plus"
            type = MultiUserViewModel.M3U_TYPE
        }
        MultiUserViewModel(UserRepository(app), ToastHelper(app)).loginXtreamM3u(profile, true, false)
        Robolectric.buildActivity(ImportM3uActivity::class.java).setup()
        assertEquals(DashboardActivity::class.java.name, nextScreen())
        assertEquals(listOf(3, 3, 3), listOf(streams("movie"), streams("series"), streams("live")))
        // The live entry keeps its playlist title, takes its group title as category_id, and gets
        // a URL ending in the live path with the account's user, password and stream id.
        assertEquals(1, count("SELECT COUNT(*) FROM streams WHERE name='Demo News' AND category_id='News' AND url LIKE ?", "%/live/demo/demo/201.ts"))
        assertEquals("xtream code m3u", AppFixture.prefs().getString("login_type", ""))
    }

    @Test
    fun listsALiveChannelsArchiveAndPlaysAProgramme() {
        AppFixture.signIn(server)
        val channel = StreamDataModel().apply { streamId = "201"; name = "Demo News"; streamType = "live"; tvArchive = 1 }
        // The long-press menu of an archived live channel offers catch-up.
        val host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        PopUpHelper().show(host.findViewById(android.R.id.content)!!, channel) {}
        // Polls for up to 100 rounds of 25 ms until Robolectric records a shown popup menu.
        repeat(100) { if (ShadowPopupMenu.getLatestPopupMenu() == null) { Thread.sleep(25); ShadowLooper.idleMainLooper() } }
        // Fires the item with id 3 as a tap would. The intent it starts from the host is then
        // passed to buildActivity, so CatchUpActivity gets the same extras.
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(3, 0)
        val screen = Robolectric.buildActivity(CatchUpActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)!!
        // Polls for up to 200 rounds of 25 ms until the list's adapter is set.
        repeat(200) { if (list.adapter == null) { Thread.sleep(25); ShadowLooper.idleMainLooper() } }
        // Morning News and Business Today have ended; the running and later ones have no archive.
        assertEquals(2, list.adapter!!.itemCount)
        // A RecyclerView creates child views only during layout, so it is measured and laid out at
        // 480 by 800 before its first row can be clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        list.getChildAt(0).performClick()
        val play = shadowOf(app).nextStartedActivity
        assertEquals("catchup", play.getStringExtra("type"))
        // The URL has to follow the timeshift path: the account's user and password, a segment of
        // 60, a start stamp of digits and dashes followed by a colon and two dash-separated pairs
        // of digits, and the stream id 201.
        assertTrue(play.getStringExtra("url")!!.matches(Regex(".*/timeshift/demo/demo/60/[\\d-]+:\\d\\d-\\d\\d/201\\.ts")))
    }

    @Test
    fun m3uParserReadsAttributesTitlesAndTypesAndGivesNullForAnUnreadablePlaylist() {
        val file = File.createTempFile("list", ".m3u").apply {
            // This playlist includes quoted attributes and a title that both contain commas, a
            // blank line, an entry with nothing after its comma, and a URL preceded by an
            // EXTVLCOPT line instead of an EXTINF line.
            writeText(
                "#EXTM3U\n#EXTINF:-1 tvg-id=\"n.d\" tvg-logo=\"http://h/l.png\" group-title=\"News, World\",Demo, News\n" +
                    "http://h/live/u/p/201.ts\n\n#EXTINF:-1 tvg-name=\"Fast Road\",\nhttp://h/movie/u/p/101.mp4\n" +
                    "#EXTVLCOPT:user-agent=x\nhttp://h/series/u/p/3011.mp4\n"
            )
        }
        val counts = ArrayList<Int>()
        val items = ImportRepository(app).m3uParser(file.path) { counts.add(it) }!!
        // The expected names show where each title comes from. The first is the text after the
        // comma that ends the attributes, with its own comma kept. The second comes from tvg-name
        // because the title is empty. The third is the URL itself because no EXTINF precedes it.
        assertEquals(listOf("Demo, News", "Fast Road", "http://h/series/u/p/3011.mp4"), items.map { it.name })
        // Each type follows the live, movie or series segment in the URL path.
        assertEquals(listOf("live", "movie", "series"), items.map { it.streamType })
        assertEquals(listOf("News, World", "n.d", "http://h/l.png"), items[0].run { listOf(categoryId, epgChannelId, streamIcon) })
        // The callback is called once, with the total of 3 entries.
        assertEquals(listOf(3), counts)
        // A missing file gives null rather than an empty list. An http address that answers with a
        // different account gives null too.
        assertNull(ImportRepository(app).m3uParser(file.path + ".gone") {})
        assertNull(ImportRepository(app).m3uParser(server.baseUrl() + "/get.php?username=x&password=y&type=m3u_plus") {})
    }

    @Test
    fun xmltvParserStoresProgrammesAndABrokenGuideKeepsTheStoredOne() {
        // One programme whose title contains the &amp; entity, which has to be stored as a plain
        // ampersand.
        val guide = "<tv><programme start=\"20260101100000 +0100\" stop=\"20260101110000 +0100\" channel=\"n.d\">" +
            "<title>A &amp; B</title><desc>D</desc></programme>"
        // Port 0 lets the system pick a free loopback port, which is read back below to build the
        // base address.
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        http.createContext("/") { exchange ->
            val body = (if (exchange.requestURI.path == "/good") "$guide</tv>" else guide.dropLast(20)).toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        http.start()
        val base = "http://127.0.0.1:${http.address.port}"
        val repository = ImportRepository(app)
        try {
            // Success carries the number of programmes stored, here 1.
            assertEquals(1, (repository.epgParser("$base/good") as ApiResult.Success).data)
            assertTrue(repository.epgParser("$base/broken") is ApiResult.Error)
        } finally {
            // The finally block stops the server even when an assertion fails.
            http.stop(0)
        }
        // start is stored as epoch milliseconds, with the +0100 offset of the start attribute
        // applied.
        assertEquals(1, count("SELECT COUNT(*) FROM epg WHERE channel_id='n.d' AND title='A & B' AND start=1767258000000"))
        // Still exactly one row, so the broken guide neither removed the stored programme nor
        // added any.
        assertEquals(1, count("SELECT COUNT(*) FROM epg"))
    }
}
