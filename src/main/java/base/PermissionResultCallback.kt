package base

import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.velbevel.devplayer.activities.BackUpActivity
import utils.PermissionHelper

/** Backup: back from the app's system settings, where the storage permission may have been granted. */
class PermissionResultCallback(private val activity: BackUpActivity) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        Log.i("BackUpActivity", "Permission granted: " + PermissionHelper.checkPermissions(activity))
    }
}
