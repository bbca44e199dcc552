package ui

import android.content.DialogInterface
import com.velbevel.devplayer.activities.ExternalPlayerActivity

/** The MX Player install prompt's cancel button: closes the prompt and the hand-off screen. */
class MxCancelClickListener(private val activity: ExternalPlayerActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        activity.finish()
    }
}
