/*
 * Looks up the external player screen's views once, at construction. Every id except rlAds2 is
 * required and throws if missing.
 */
package app.userform

import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat.requireViewById
import androidx.recyclerview.widget.RecyclerView
import com.play66.tean.R

/** Hand-written binding of activity_show_external_player: the installed apps that play video. */
class ActivityShowExternalPlayerBinding(val root: View) {
    val includeAppBar = AppBarBinding.bind(requireViewById(root, R.id.includeAppBar))
    /**
     * The included progress bar and no-data layouts each have their views found by their own bind.
     */
    val includeProgressBar = ProgressBarBinding.bind(requireViewById(root, R.id.includeProgressBar))
    val includeNoDataLayout = NoDataLayoutBinding.bind(requireViewById(root, R.id.includeNoDataLayout))
    val recyclerView: RecyclerView = requireViewById(root, R.id.recyclerView)
    val rlAds: RelativeLayout = requireViewById(root, R.id.rlAds)
    /**
     * Null when the layout has no rlAds2.
     */
    val rlAds2: RelativeLayout? = root.findViewById(R.id.rlAds2)

    /**
     * inflate uses no parent and does not attach, so the root is returned unattached.
     */
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityShowExternalPlayerBinding(inflater.inflate(R.layout.activity_show_external_player, null, false))
    }
}
