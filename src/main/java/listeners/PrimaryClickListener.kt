package listeners

import android.view.View
import app.ui.dialogs.LiveCatDialogFragment

/**
 * Click listener whose index picks the action for the screen that sets it.
 */
class PrimaryClickListener(private val index: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            // channel list: the back button closes it
            14 -> (target as LiveCatDialogFragment).dismiss()
        }
    }
}
