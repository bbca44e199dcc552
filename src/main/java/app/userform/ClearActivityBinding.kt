package app.userform

import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

/** Hand-written binding of activity_clear; ClearBindingInflater looks its views up. */
class ClearActivityBinding(
    val root: ConstraintLayout,
    val buttonClearCache: TextView,
    val checkboxAutoClearCache: CheckBox,
    val includeAppBar: AppBarBinding,
    val recyclerView: RecyclerView,
    val rlAds: RelativeLayout,
    val rlAds2: RelativeLayout?,
    val textCacheSize: TextView
)
