/*
 * Runs one speed measurement when listener index 0 is clicked. The button stays disabled and the
 * speed text shows the testing label until the runner reports a speed, which is then written back
 * inside runOnUiThread.
 */
package base

import android.view.View
import app.userform.ActivitySpeedTestBinding
import com.play66.tean.R
import com.velbevel.devplayer.activities.SpeedTestActivity
import speedtest.SpeedTestRunner
import java.util.Locale

/** Speed test: index 0 is the test button; it runs one measurement and shows it on the dial. */
class TestButtonClickListener(
    private val index: Int,
    private val binding: ActivitySpeedTestBinding,
    private val activity: SpeedTestActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Other indices do nothing.
        if (index != 0) return
        // The button is enabled again only in the result callback, so a second run cannot start
        // while one is under way.
        binding.testButton.isEnabled = false
        binding.tvSpeed.text = activity.getString(R.string.testing)
        SpeedTestRunner { mbps ->
            activity.runOnUiThread {
                // Locale.US keeps the decimal point as '.', so 12.3456 shows as "12.35 Mbps".
                binding.tvSpeed.text = String.format(Locale.US, "%.2f Mbps", mbps)
                binding.ivNeedle.rotation = activity.calculateNeedleAngle(mbps).toFloat()
                binding.testButton.isEnabled = true
            }
        }.start()
    }
}
