package databinding

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.velbevel.devplayer.utils.fabbutton.FabButton

/** Binding of auto_play_dialog_layout, the next-item prompt; built by AutoPlayDialogBindingInflater. */
class AutoPlayDialogLayoutBinding(
    val root: ConstraintLayout,
    val fabButton: FabButton,
    val fabParentView: LinearLayout,
    val ivBackdrop: ImageView,
    val tvTitle: TextView
)
