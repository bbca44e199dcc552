package databinding

import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.userform.NoDataLayoutBinding

/** Binding of activity_detail, built by DetailActivity's ActivityDetailInflater. */
class ActivityDetailBinding(
    val root: ConstraintLayout,
    val includeAppBar: IncludeAppBarBinding,
    val includeNoDataLayout: NoDataLayoutBinding,
    val includeProgressBar: IncludeProgressBarBinding,
    val recyclerView: RecyclerView,
    val rlAds: RelativeLayout
)
