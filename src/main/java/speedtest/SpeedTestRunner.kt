package speedtest

import com.play66.tean.R
import com.velbevel.devplayer.activities.AppActivity
import prefs.PreferenceStore
import java.io.IOException
import java.net.URL

/**
 * Downloads the speed test address (the "speed_test_url" setting, R.string.speed_test_url when
 * unset) once and hands the measured speed, in Mbps, to [onResult]; 0 when the download fails.
 */
class SpeedTestRunner(private val onResult: ((Double) -> Unit)? = null) : Thread() {

    override fun run() {
        val mbps = try {
            measure()
        } catch (e: IOException) {
            0.0
        }
        onResult?.invoke(mbps)
    }

    private fun measure(): Double {
        val address = PreferenceStore.getString(
            "speed_test_url", AppActivity.getInstance().getString(R.string.speed_test_url)
        )
        val start = System.nanoTime()
        var bytes = 0L
        URL(address).openStream().use { input ->
            val buffer = ByteArray(16 * 1024)
            while (true) {
                val count = input.read(buffer)
                if (count < 0) break
                bytes += count
            }
        }
        val seconds = (System.nanoTime() - start) / 1e9
        return bytes * 8 / 1e6 / seconds
    }
}
