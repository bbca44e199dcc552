package app.userform

import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

/** Binding of stream_layout, built by StreamLayoutInflater. */
class StreamLayoutBinding(
    val root: ConstraintLayout,
    val etCategorySearch: EditText?,
    val includeAppBar: IncludeAppBarBinding,
    val includeNoDataLayout: NoDataLayoutBinding,
    val includeProgressBar: ProgressBarBinding,
    val recyclerView: RecyclerView,
    val recyclerViewCategories: RecyclerView?,
    val rlAds: RelativeLayout,
    val rlAds2: RelativeLayout?,
    val sideCategories: LinearLayout?
) {
    /** The search toggle reads the app bar under this name. */
    val includeToolbar: IncludeAppBarBinding get() = includeAppBar
}
