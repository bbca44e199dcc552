package ui

import android.content.DialogInterface
import com.velbevel.devplayer.activities.ExternalPlayerActivity

/**
 * Cancel button of an external player prompt; the index picks the prompt.
 */
class CancelClickListener(private val index: Int, private val activity: ExternalPlayerActivity) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (index) {
            // VLC: closes the prompt and the hand-off screen
            0 -> {
                dialog?.dismiss()
                activity.finish()
            }
        }
    }
}
