package support

import android.content.Context
import com.velbevel.devplayer.models.MultiUserDBModel
import com.velbevel.devplayer.viewmodels.MultiUserViewModel
import data.UserRepository
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import server.ProviderServer
import java.io.File

/** Shared set-up of the job tests: the provider/portal stand-in and a signed-in profile. */
object AppFixture {

    val app get() = RuntimeEnvironment.getApplication()

    fun prefs() = app.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)

    /** Starts the stand-in with the example catalogue and points the app's portal setting at it. */
    fun startServer(): ProviderServer {
        val server = ProviderServer.start(File("stubs/server/catalogue.json"), 0)
        prefs().edit().putString("portal_url", server.baseUrl() + "/portal").commit()
        return server
    }

    /** Saves an Xtream profile and signs it in, as picking it on the profiles screen does. */
    fun signIn(server: ProviderServer, user: String = "demo", password: String = "demo"): MultiUserDBModel {
        val model = MultiUserDBModel().apply {
            name = user; p1 = user; p2 = password; p3 = server.baseUrl(); type = "xtream code api"
        }
        runBlocking { UserRepository(app).saveUserData(model) }
        MultiUserViewModel.startSession(model, user, password, server.baseUrl())
        return model
    }
}
