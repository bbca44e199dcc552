package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.Spinner
import app.userform.AppBarBinding
import com.play66.tean.R

/** Hand-written binding of activity_player_selection: one player spinner per stream type. */
class ActivityPlayerSelectionBinding(val root: View) {
    val includeAppBar = AppBarBinding.bind(root.findViewById(R.id.includeAppBar))
    val spinnerLive: Spinner = root.findViewById(R.id.spinnerLive)
    val spinnerMovie: Spinner = root.findViewById(R.id.spinnerMovie)
    val spinnerSeries: Spinner = root.findViewById(R.id.spinnerSeries)
    val catchupSpinnerView: View = root.findViewById(R.id.catchupSpinnerView)
    val spinnerCatchUp: Spinner = root.findViewById(R.id.spinnerCatchUp)
    val rlAds: RelativeLayout = root.findViewById(R.id.rlAds)
    val rlAds2: RelativeLayout? = root.findViewById(R.id.rlAds2)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityPlayerSelectionBinding(inflater.inflate(R.layout.activity_player_selection, null, false))
    }
}
