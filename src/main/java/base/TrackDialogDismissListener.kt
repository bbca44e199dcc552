package base

import android.content.DialogInterface
import com.velbevel.devplayer.players.exo.BasePlayerActivity

/** Once the track dialog closes, another one may open. */
class TrackDialogDismissListener(private val activity: BasePlayerActivity) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        activity.trackDialogShown = false
    }
}
