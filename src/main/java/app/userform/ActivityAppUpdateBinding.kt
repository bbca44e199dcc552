package app.userform

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.play66.tean.R

/** Hand-written binding of activity_app_update: the check's result, its progress and the two buttons. */
class ActivityAppUpdateBinding(val root: View) {
    /** The back and check buttons under the message. */
    class ButtonsBinding(root: View) {
        val btnNegative: Button = root.findViewById(R.id.btnNegative)
        val btnPositive: Button = root.findViewById(R.id.btnPositive)
    }

    val includeAppBar = ToolbarBinding(root.findViewById(R.id.includeAppBar))
    val includeButton = ButtonsBinding(root)
    val tvUpdateMessage: TextView = root.findViewById(R.id.tvUpdateMessage)
    val progressBar: ProgressBar = root.findViewById(R.id.progressBar)
    val rlAds: RelativeLayout = root.findViewById(R.id.rlAds)
    val rlAds2: RelativeLayout? = root.findViewById(R.id.rlAds2)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityAppUpdateBinding(inflater.inflate(R.layout.activity_app_update, null, false))
    }
}
