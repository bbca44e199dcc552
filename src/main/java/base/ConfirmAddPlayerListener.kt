package base

import androidx.lifecycle.ViewModelProvider
import listener.DialogCallback
import com.velbevel.devplayer.activities.ShowExternalPlayerListActivity
import com.velbevel.devplayer.players.viewmodels.ExternalPlayerViewModel

/** The confirmation to add an installed app as an external player: adds it to the saved players. */
class ConfirmAddPlayerListener(
    private val activity: ShowExternalPlayerListActivity,
    private val player: String?,
    private val name: String?
) : DialogCallback {
    override fun onConfirm() {
        val packageName = player ?: return
        ViewModelProvider(activity).get(ExternalPlayerViewModel::class.java)
            .addExternalPlayer(name ?: packageName, packageName)
    }

    override fun onCancel() {}
}
