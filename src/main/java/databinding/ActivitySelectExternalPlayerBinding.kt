package databinding

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.userform.AppBarBinding
import app.userform.ProgressBarBinding

/** Binding of activity_select_external_player, the added external players; built by its inflater. */
class ActivitySelectExternalPlayerBinding(
    val root: View,
    val addPlayerView: LinearLayout,
    val appBar: AppBarBinding,
    val progressBar: ProgressBarBinding,
    val recyclerView: RecyclerView,
    val rlAds: RelativeLayout,
    val rlAds2: RelativeLayout?
)
