package app.userform

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.play66.tean.R

/** Hand-written binding of activity_speed_test: the needle, the measured speed and the test button. */
class ActivitySpeedTestBinding(val root: View) {
    val includeAppBar = ToolbarBinding(root.findViewById(R.id.includeAppBar))
    val ivNeedle: ImageView = root.findViewById(R.id.ivNeedle)
    val tvSpeed: TextView = root.findViewById(R.id.tvSpeed)
    val testButton: Button = root.findViewById(R.id.testButton)
    val rlAds: RelativeLayout = root.findViewById(R.id.rlAds)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivitySpeedTestBinding(inflater.inflate(R.layout.activity_speed_test, null, false))
    }
}
