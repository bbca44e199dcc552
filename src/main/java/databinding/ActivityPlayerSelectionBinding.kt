/*
 * Wraps an unattached activity_player_selection root. The included app bar is bound through
 * AppBarBinding.bind, and the spinners and ad containers are resolved once, at construction.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.Spinner
import androidx.core.view.ViewCompat.requireViewById
import app.userform.AppBarBinding
import com.play66.tean.R

/** Hand-written binding of activity_player_selection: one player spinner per stream type. */
class ActivityPlayerSelectionBinding(val root: View) {
    /**
     * The include's root is found first by its include id, then handed to AppBarBinding.bind for
     * its own child lookups.
     */
    val includeAppBar = AppBarBinding.bind(requireViewById(root, R.id.includeAppBar))
    val spinnerLive: Spinner = requireViewById(root, R.id.spinnerLive)
    val spinnerMovie: Spinner = requireViewById(root, R.id.spinnerMovie)
    val spinnerSeries: Spinner = requireViewById(root, R.id.spinnerSeries)
    val catchupSpinnerView: View = requireViewById(root, R.id.catchupSpinnerView)
    val spinnerCatchUp: Spinner = requireViewById(root, R.id.spinnerCatchUp)
    val rlAds: RelativeLayout = requireViewById(root, R.id.rlAds)
    /**
     * rlAds2 alone is optional: findViewById returns null where the layout has no such id.
     */
    val rlAds2: RelativeLayout? = root.findViewById(R.id.rlAds2)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityPlayerSelectionBinding(inflater.inflate(R.layout.activity_player_selection, null, false))
    }
}
