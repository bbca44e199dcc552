package ui

import androidx.activity.result.ActivityResultCallback
import com.velbevel.devplayer.activities.RecordingActivity

/** Recordings (index 1): once the storage permission is granted, the files are loaded. */
class PermissionResultCallback(private val index: Int, private val activity: RecordingActivity) :
    ActivityResultCallback<Boolean> {
    override fun onActivityResult(granted: Boolean) {
        if (index == 1 && granted) activity.fetchFiles()
    }
}
