package databinding

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

/** Binding of live_cat_dialoge_fragment, the player's channel list; built by LiveCatDialogBindingInflater. */
class LiveCatDialogeFragmentBinding(
    val root: ConstraintLayout,
    val endLayout: View,
    val includeProgressBar: IncludeProgressBarBinding,
    val ivBack: ImageView,
    val ivNext: ImageView,
    val ivPrev: ImageView,
    val recyclerView: RecyclerView,
    val recyclerViewCat: RecyclerView
)
