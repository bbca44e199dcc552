/*
 * Looks up the speed test screen's views once, at construction. Each of these views is required,
 * so a missing id throws from requireViewById.
 */
package app.userform

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.ViewCompat.requireViewById
import com.play66.tean.R

/** Hand-written binding of activity_speed_test: the needle, the measured speed and the test button. */
class ActivitySpeedTestBinding(val root: View) {
    /**
     * The included app bar, with its own lookups done by AppBarBinding.bind.
     */
    val includeAppBar = AppBarBinding.bind(requireViewById(root, R.id.includeAppBar))
    val ivNeedle: ImageView = requireViewById(root, R.id.ivNeedle)
    val tvSpeed: TextView = requireViewById(root, R.id.tvSpeed)
    val testButton: Button = requireViewById(root, R.id.testButton)
    val rlAds: RelativeLayout = requireViewById(root, R.id.rlAds)

    /**
     * inflate builds the layout with no parent and does not attach the root view.
     */
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivitySpeedTestBinding(inflater.inflate(R.layout.activity_speed_test, null, false))
    }
}
