package start

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import com.velbevel.devplayer.activities.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import server.ProviderServer
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The start: Robolectric as the app's host. Starts the provider/portal stand-in with the example
 * catalogue, points the app's portal and speed-test settings at it, launches the launcher activity
 * and lets the app's own navigation run on the main looper for a while; each activity that comes to
 * the front is started the way Android would and saved as a PNG under target/screens/.
 * Run: mvn -B test -Dtest=StartApp (surefire's default pattern leaves it out of the test run).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val server = ProviderServer.start(File("stubs/server/catalogue.json"), 0)
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("app_preferences", Context.MODE_PRIVATE).edit()
            .putString("portal_url", server.baseUrl() + "/portal")
            .putString("speed_test_url", server.baseUrl() + "/speedtest").commit()
        val screens = File("target/screens").apply { mkdirs() }
        var controller: ActivityController<out Activity> =
            Robolectric.buildActivity(SplashActivity::class.java).setup()
        var shown = 0
        save(controller.get(), File(screens, "${shown++}-SplashActivity.png"))
        repeat(Integer.getInteger("start.steps", 20)) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
            Thread.sleep(100)
            ShadowLooper.idleMainLooper()
            val next = shadowOf(app).nextStartedActivity
                ?: shadowOf(controller.get()).nextStartedActivity ?: return@repeat
            val type = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
            controller = Robolectric.buildActivity(type, next).setup()
            save(controller.get(), File(screens, "${shown++}-${type.simpleName}.png"))
        }
        server.stop()
    }

    private fun save(activity: Activity, file: File) {
        val view = activity.window.decorView
        ShadowLooper.idleMainLooper()
        val width = view.width.takeIf { it > 0 } ?: 480
        val height = view.height.takeIf { it > 0 } ?: 800
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: $file")
    }
}
