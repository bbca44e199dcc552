package dialogs

import android.app.Dialog
import android.view.View

/**
 * Click listener whose index picks the action for the dialog that sets it.
 */
class DialogCloseClickListener(private val dialog: Dialog, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            // the player's more-features dialog: its back button closes it
            0 -> dialog.dismiss()
        }
    }
}
