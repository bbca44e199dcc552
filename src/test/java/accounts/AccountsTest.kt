/*
 * Drives the account screens under Robolectric against a local provider server: launch routing,
 * the welcome screen's buttons, adding an Xtream login or a playlist user, the saved-profile list,
 * profile editing and account info. A test that needs a server starts a ProviderServer, either
 * through AppFixture or from an edited catalogue, and stop() shuts it after every test. Sign-in
 * state lives in the preferences AppFixture.prefs() returns, and profiles live in UserRepository.
 * Screen changes are read from the application's started-activity queue through nextStarted.
 * Asynchronous work is awaited with waitFor, which runs the main looper while it polls.
 */
package accounts

import android.app.Activity
import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.util.Base64
import android.widget.TextView
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.play66.tean.R
import com.velbevel.devplayer.activities.*
import data.UserRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import server.ProviderServer
import support.AppFixture
import support.AppFixture.app
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.time.LocalDate
import java.util.concurrent.TimeUnit

/** Launch, welcome, Xtream login, playlist user, profiles and account info. */
@RunWith(RobolectricTestRunner::class)
class AccountsTest {

    /**
     * Set only by tests that start a server; it stays null in the others, which stop() then skips.
     */
    private var server: ProviderServer? = null
    /**
     * The import status flags the launch clears once the recorded import day, the "date"
     * preference, is an earlier day.
     */
    private val importFlags = listOf(
        "movieCategoryApiStatus", "movieDataApiStatus", "seriesCategoryApiStatus", "seriesDataApiStatus",
        "backdropApiStatus", "liveCategoryApiStatus", "liveDataApiStatus", "epg_api_status"
    )

    /**
     * Runs after every test, including failed ones, so no server from one test outlives it.
     */
    @After
    fun stop() { server?.stop() }

    /**
     * Polls check for up to 10 seconds and returns its last result instead of throwing, so callers
     * either assert on it or only use it to wait.
     */
    private fun waitFor(check: () -> Boolean): Boolean {
        // The deadline is fixed once, so a check that keeps failing costs at most about 10
        // seconds.
        val end = System.currentTimeMillis() + 10_000
        while (!check() && System.currentTimeMillis() < end) {
            // Idling delivers the tasks already posted to the main thread, such as toasts and list
            // updates; the sleep gives background threads time to post theirs.
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        // Checked once more after the loop, so a condition that turned true on the last idle still
        // counts.
        return check()
    }

    /** The screen started last; the queue is emptied. */
    private fun nextStarted(): Intent? =
        shadowOf(app).nextStartedActivity.also { shadowOf(app).clearNextStartedActivities() }

    /**
     * Built on first use, inside the running test, and then shared by every users() call of that
     * test.
     */
    private val repository by lazy { UserRepository(app) }

    /**
     * Blocks the test thread on the suspend query, so each assertion sees the database as it is at
     * that moment.
     */
    private fun users() = runBlocking { repository.getAllUsers() }

    /**
     * Launches the splash screen, advances the main looper by two seconds so its delayed work
     * runs, and returns the class of the screen it started, or null when it started none.
     */
    private fun splashOpens(): String? {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        return nextStarted()?.component?.className
    }

    @Test
    fun launchResetsImportFlagsDailyAndOpensLoginWithoutProfile() {
        // The server is running but no profile is saved yet, so the dashboard is expected to send
        // the user on to the welcome screen.
        server = AppFixture.startServer()
        // No profile: the dashboard sends the user on to the welcome screen.
        assertEquals(DashboardActivity::class.java.name, splashOpens())
        // Robolectric only records the dashboard start, so the dashboard is built by hand here to
        // see where it goes next.
        Robolectric.buildActivity(DashboardActivity::class.java).setup()
        assertEquals(WelcomeActivity::class.java.name, nextStarted()?.component?.className)

        AppFixture.signIn(server!!)
        val prefs = AppFixture.prefs()
        // Records an import on the given day with every flag set, and commits synchronously so
        // that the next splash launch reads it.
        fun imported(date: LocalDate) = prefs.edit().putString("date", date.toString())
            .apply { importFlags.forEach { putBoolean(it, true) } }.commit()
        // Today's import: the splash goes straight to the dashboard.
        imported(LocalDate.now())
        assertEquals(DashboardActivity::class.java.name, splashOpens())
        // Three days back: the splash sends the user to the import screen and clears the flags.
        imported(LocalDate.now().minusDays(3))
        assertEquals(ImportActivity::class.java.name, splashOpens())
        // The default of true makes a flag that is absent count as not cleared.
        assertTrue(importFlags.none { prefs.getBoolean(it, true) })

        // The app lock holds the launch until the fingerprint is recognised.
        prefs.edit().putBoolean("appFingerprintLock", true).putBoolean("userLogin", true).commit()
        // The biometric shadow reports that authentication is possible, so with the lock on, the
        // splash starts no screen.
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        assertNull(splashOpens())
    }

    @Test
    fun welcomeOpensEachWayIn() {
        // One welcome activity serves all three clicks. nextStarted empties the queue after each
        // click, so every assertion reads the start its own click caused.
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        mapOf(
            R.id.tvLoginWithXtreamCodeApi to UserLoginActivity::class.java,
            R.id.tvLoadYourPlaylistUrl to DaltaVexActivity::class.java,
            R.id.tvLocalMedia to com.velbevel.ndplayer.activities.MainActivity::class.java
        ).forEach { (button, screen) ->
            welcome.requireViewById<TextView>(button).performClick()
            assertEquals(screen.name, nextStarted()?.component?.className)
        }
    }

    /** Starts the stand-in with a DNS list whose second address refuses connections. */
    private fun startServerBeforeDeadAddress() {
        // Reads the stub catalogue from the test's working directory and edits the dns list of its
        // portal.
        val catalogue = JsonParser.parseString(File("stubs/server/catalogue.json").readText()).asJsonObject
        // use closes the socket at once, so nothing listens on that port when the app later
        // connects there.
        val dead = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { "http://localhost:${it.localPort}" }
        catalogue.getAsJsonObject("portal").add("dns", JsonArray().apply { add("self"); add(dead) })
        // The edited catalogue is written to a temporary file that is deleted when the JVM exits.
        val file = File.createTempFile("catalogue", ".json").apply { writeText(catalogue.toString()); deleteOnExit() }
        server = ProviderServer.start(file, 0)
        // Points the portal_url preference at this server's /portal path, so the app reads the
        // edited dns list.
        AppFixture.prefs().edit().putString("portal_url", server!!.baseUrl() + "/portal").commit()
    }

    /**
     * Resets toasts first so a toast left over from an earlier call is not taken for this outcome.
     * It returns the login screen still open on failure, so the caller can correct the form and
     * submit again.
     */
    private fun addXtreamUser(name: String, user: String, password: String = user): UserLoginActivity {
        ShadowToast.reset()
        val login = Robolectric.buildActivity(UserLoginActivity::class.java).setup().get()
        login.binding.apply {
            nameField.setText(name); p1Field.setText(user); p2Field.setText(password)
            includeButton.btnPositive.performClick()
        }
        // The result is not asserted here; each caller checks which of the two outcomes happened.
        waitFor { ShadowToast.getTextOfLatestToast() != null || login.isFinishing }
        return login
    }

    @Test
    fun xtreamLoginTriesEachAddressAndSavesProfile() {
        startServerBeforeDeadAddress()
        // A wrong password goes on to the dead address; the next try on the same form starts again at the first.
        val login = addXtreamUser("Home", "demo", "wrong")
        assertEquals(app.getString(R.string.error_server_internal), ShadowToast.getTextOfLatestToast())
        // The same form is resubmitted with the right password; the screen must finish this time.
        login.binding.apply { p2Field.setText("demo"); includeButton.btnPositive.performClick() }
        assertTrue(waitFor { login.isFinishing })
        // A successful login leads on to the profile list.
        assertEquals(MultiUserActivity::class.java.name, nextStarted()?.component?.className)
        // The profile is saved in the background, so the test waits for it before reading it.
        assertTrue(waitFor { users().isNotEmpty() })
        val saved = users().single()
        // p3 holds this server's base address, not the dead second address.
        assertEquals(listOf("Home", "demo", server!!.baseUrl()), listOf(saved.name, saved.p1, saved.p3))
    }

    @Test
    fun expiredOrInactiveAccountIsRefused() {
        server = AppFixture.startServer()
        // The "old" account is refused as expired, with the toast checked below.
        addXtreamUser("Old", "old")
        assertEquals(app.getString(R.string.account_expire_message), ShadowToast.getTextOfLatestToast())
        // The last dialog the login opened must be closed after the refusal, and no profile may be
        // saved.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(users().isEmpty())

        // A saved profile whose account was banned since: picking it signs nobody in.
        AppFixture.signIn(server!!, "banned", "banned")
        // Clearing the preferences signs the app out, while the "banned" profile stays in the
        // database as the single row to pick.
        AppFixture.prefs().edit().clear().commit()
        ShadowToast.reset()
        val list = Robolectric.buildActivity(MultiUserActivity::class.java).setup().get()
        // The list loads in the background; one row is expected.
        waitFor { list.binding.recyclerView.childCount == 1 }
        list.binding.recyclerView.getChildAt(0).performClick()
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() != null })
        assertEquals(app.getString(R.string.account_expire_message), ShadowToast.getTextOfLatestToast())
        // Picking the refused profile leaves the app signed out, with no username stored and no
        // screen started.
        assertFalse(AppFixture.prefs().getBoolean("userLogin", false))
        assertEquals("", AppFixture.prefs().getString("username", ""))
        assertNull(nextStarted())
    }

    @Test
    fun playlistAddressOffThePanelListIsRefused() {
        val activity = Robolectric.buildActivity(DaltaVexActivity::class.java).setup().get()
        activity.requireViewById<TextView>(R.id.etName).text = "Lounge"
        // The panelNDS preference is never set in this test, so this address is refused with a
        // toast before anything is saved.
        activity.requireViewById<TextView>(R.id.etP3).text = "http://localhost:1/get.php?username=demo"
        activity.requireViewById<TextView>(R.id.btnPositive).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(app.getString(R.string.url_not_valid), ShadowToast.getTextOfLatestToast())
        assertTrue(users().isEmpty())
    }

    @Test
    fun profilesListPickDeleteEdit() {
        server = AppFixture.startServer()
        AppFixture.signIn(server!!, "old", "old")
        // The "old" profile is saved first and shows as row 0, which the delete below relies on.
        AppFixture.signIn(server!!)
        val list = Robolectric.buildActivity(MultiUserActivity::class.java).setup().get()
        val rows = list.binding.recyclerView
        assertTrue(waitFor { rows.childCount == 2 })

        rows.getChildAt(0).requireViewById<TextView>(R.id.btnDelete).performClick()
        // The delete only happens after the confirmation dialog's yes button.
        ShadowDialog.getLatestDialog().requireViewById<TextView>(R.id.btn_yes).performClick()
        assertTrue(waitFor { rows.childCount == 1 })
        assertEquals(listOf("demo"), users().map { it.name })

        rows.getChildAt(0).requireViewById<TextView>(R.id.btnEdit).performClick()
        // Editing hands the chosen profile to the next screen as the parcelable extra "model".
        assertEquals("demo", nextStarted()?.getParcelableExtra<com.velbevel.devplayer.models.MultiUserDBModel>("model")?.name)

        rows.getChildAt(0).performClick()
        // Picking a row signs that profile in and opens the import screen.
        assertTrue(waitFor { AppFixture.prefs().getBoolean("userLogin", false) })
        assertEquals(ImportActivity::class.java.name, nextStarted()?.component?.className)
    }

    @Test
    fun editProfileRequiresNameAndCredentialsThenSaves() {
        server = AppFixture.startServer()
        val model = AppFixture.signIn(server!!)
        // Opens the edit screen with the profile signIn saved, passed the same way the list's edit
        // button passes it.
        val edit = Robolectric.buildActivity(EditProfileActivity::class.java,
            Intent(app, EditProfileActivity::class.java).putExtra("model", model)).setup().get()
        edit.binding.apply {
            // Blanks each field in turn with a single space, so blank text counts as empty. After
            // checking the required error and that the screen stays open, it restores the value,
            // so each submit has exactly one blank field.
            for (field in listOf(etName, etP1, etP2)) {
                val before = field.text.toString()
                field.setText(" ")
                includedButton.buttonPositive.performClick()
                assertEquals(app.getString(R.string.required), field.error)
                assertFalse(edit.isFinishing)
                field.setText(before)
            }
            etName.setText("Living room")
            includedButton.buttonPositive.performClick()
        }
        // A valid save finishes the screen with RESULT_OK before the rename is stored.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).resultCode)
        // The rename is written in the background, so the test waits to read it back.
        assertTrue(waitFor { users().single().name == "Living room" })

        // A playlist user, added on the playlist screen (its panel list set to this playlist), can be edited too.
        val playlist = server!!.baseUrl() + "/get.php?username=demo&password=demo&type=m3u_plus"
        // panelNDS holds the allowed playlist address encoded as Base64 without line wraps; with
        // it set, the playlist screen accepts this address.
        AppFixture.prefs().edit().putString("panelNDS", Base64.encodeToString(playlist.toByteArray(), Base64.NO_WRAP)).commit()
        val add = Robolectric.buildActivity(DaltaVexActivity::class.java).setup().get()
        add.requireViewById<TextView>(R.id.etName).text = "Lounge"
        add.requireViewById<TextView>(R.id.etP3).text = playlist
        add.requireViewById<TextView>(R.id.etEPG).text = server!!.baseUrl() + "/xmltv.php"
        add.requireViewById<TextView>(R.id.btnPositive).performClick()
        assertTrue(waitFor { users().size == 2 })
        // Saving a playlist user also stores its EPG address in the epg_url preference.
        assertEquals(server!!.baseUrl() + "/xmltv.php", AppFixture.prefs().getString("epg_url", ""))
        val m3u = Robolectric.buildActivity(EditProfileActivity::class.java,
            Intent(app, EditProfileActivity::class.java).putExtra("model", users().single { it.name == "Lounge" })).setup().get()
        m3u.binding.apply { etName.setText("Kitchen"); includedButton.buttonPositive.performClick() }
        assertTrue(waitFor { users().any { it.name == "Kitchen" } })
    }

    @Test
    fun accountInfoShowsDetailsAfterRefresh() {
        server = AppFixture.startServer()
        AppFixture.signIn(server!!)
        val info = Robolectric.buildActivity(AccountInfoActivity::class.java).setup().get()
        info.binding.apply {
            assertEquals("demo", tvUsername.text.toString())
            // Before a refresh the status shows the n_a text.
            assertEquals(app.getString(R.string.n_a), tvAccountStatus.text.toString())
            includedButton.refreshButton.performClick()
            // The refresh loads the account details from the server in the background.
            assertTrue(waitFor { tvAccountStatus.text.toString() == "Active" })
            assertEquals("1", tvMaxConnection.text.toString())
            // The expiry is only checked to differ from n_a, so any formatted date passes.
            assertNotEquals(app.getString(R.string.n_a), tvExpriy.text.toString())
        }
    }
}
