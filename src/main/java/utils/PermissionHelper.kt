package utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * The storage permission that local files, recordings and backups need: the media permission
 * from Android 13, read access to external storage before.
 */
object PermissionHelper {
    private const val REQUEST_CODE = 200

    private val permission: String
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_VIDEO
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }

    fun checkPermissions(context: Context) =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    fun requestPermissions(activity: Activity, launcher: ActivityResultLauncher<String>) {
        launcher.launch(permission)
    }

    /** Asks for the permission when it is missing; the answer comes to onRequestPermissionsResult. */
    fun checkPermission(activity: Activity) {
        if (!checkPermissions(activity)) {
            ActivityCompat.requestPermissions(activity, arrayOf(permission), REQUEST_CODE)
        }
    }

    /** True when granted; otherwise asks for it, like checkPermission. */
    fun isGranted(activity: Activity): Boolean {
        checkPermission(activity)
        return checkPermissions(activity)
    }

    /** The result forms return whether the permission is granted now; the last argument is unused. */
    fun handleResult(
        requestCode: Int,
        permissions: Array<out String?>,
        grantResults: IntArray,
        activity: Activity,
        launcher: ActivityResultLauncher<*>?
    ): Boolean = checkPermissions(activity)

    fun handlePermissionResult(
        requestCode: Int,
        permissions: Array<out String?>,
        grantResults: IntArray,
        activity: Activity,
        launcher: ActivityResultLauncher<*>?
    ) = handleResult(requestCode, permissions, grantResults, activity, launcher)

    fun handlePermissionsResult(
        requestCode: Int,
        permissions: Array<out String?>,
        grantResults: IntArray,
        activity: Activity,
        launcher: ActivityResultLauncher<*>?
    ) = handleResult(requestCode, permissions, grantResults, activity, launcher)

    fun onPermissionResult(
        requestCode: Int,
        permissions: Array<out String?>,
        grantResults: IntArray,
        activity: Activity,
        rootLayout: View?
    ) = checkPermissions(activity)
}
