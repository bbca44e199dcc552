/*
 * Looks up the update screen's views once, at construction. Every id except rlAds2 must exist, or
 * requireViewById throws.
 */
package app.userform

import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.ViewCompat.requireViewById
import com.play66.tean.R

/** Hand-written binding of activity_app_update: the check's result, its progress, back and check buttons. */
class ActivityAppUpdateBinding(val root: View) {
    val includeAppBar = AppBarBinding.bind(requireViewById(root, R.id.includeAppBar))
    /**
     * The included button layout, with its views found by IncludedButtonBinding.bind.
     */
    val includeButton = IncludedButtonBinding.bind(requireViewById(root, R.id.includeButton))
    val tvUpdateMessage: TextView = requireViewById(root, R.id.tvUpdateMessage)
    val progressBar: ProgressBar = requireViewById(root, R.id.progressBar)
    val rlAds: RelativeLayout = requireViewById(root, R.id.rlAds)
    /**
     * Null when the layout does not contain rlAds2.
     */
    val rlAds2: RelativeLayout? = root.findViewById(R.id.rlAds2)

    /**
     * inflate builds the layout with no parent and leaves the root unattached, so the activity
     * sets it as content.
     */
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityAppUpdateBinding(inflater.inflate(R.layout.activity_app_update, null, false))
    }
}
