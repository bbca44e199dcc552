package ui

import android.app.Activity
import android.content.DialogInterface
import com.velbevel.devplayer.activities.ExternalPlayerActivity
import utils.AppUtils

/**
 * Install button of an external player prompt; the index picks the player.
 */
class InstallClickListener(private val activity: ExternalPlayerActivity, private val index: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (index) {
            // VLC
            0 -> openStorePage(activity, "org.videolan.vlc")
        }
    }
}

/** Opens the player's store page and closes the hand-off screen. */
internal fun openStorePage(activity: Activity, packageName: String) {
    AppUtils.openStorePage(activity, packageName)
    activity.finish()
}
