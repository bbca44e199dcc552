package utils

import android.net.Uri
import android.os.Environment

object FileUtils {
    /** Backups go to the shared Downloads folder unless another place is picked. */
    fun getDefaultBackupPath(): String =
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath

    /** The path of a picked file, or "" while none is picked. */
    fun getPathFromUri(uri: Uri?): String = uri?.path ?: ""
}
