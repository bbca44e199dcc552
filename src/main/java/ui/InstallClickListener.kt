package ui

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import com.velbevel.devplayer.activities.ExternalPlayerActivity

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

/** Opens the app's page in the store app, or on the store's web site when no store app is there. */
internal fun openStorePage(activity: Activity, packageName: String) {
    try {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
    } catch (e: ActivityNotFoundException) {
        activity.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
        )
    }
    activity.finish()
}
