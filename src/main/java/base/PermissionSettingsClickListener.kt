/*
 * Handles the OK of the backup permission dialog. It closes the dialog, then opens the app's
 * details page in system settings, with the package: URI, through the activity's
 * permissionLauncher.
 */
package base

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import com.velbevel.devplayer.activities.BackUpActivity

/** Backup: index 6 is the permission dialog's OK, which opens the app's system settings. */
class PermissionSettingsClickListener(
    private val index: Int,
    private val activity: BackUpActivity,
    private val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Any index other than 6 does nothing.
        if (index != 6) return
        // The dialog is closed before the settings screen opens.
        dialog.dismiss()
        activity.permissionLauncher.launch(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        )
    }
}
