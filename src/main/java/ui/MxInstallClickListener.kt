package ui

import android.content.DialogInterface
import com.velbevel.devplayer.activities.ExternalPlayerActivity

/** The MX Player install prompt's install button: opens the free edition's store page. */
class MxInstallClickListener(private val activity: ExternalPlayerActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        openStorePage(activity, "com.mxtech.videoplayer.ad")
    }
}
