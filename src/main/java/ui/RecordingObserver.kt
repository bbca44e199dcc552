/*
 * Observer callback that copies each delivered file list onto RecordingActivity and then asks it
 * to redraw the list.
 */
package ui

import androidx.lifecycle.Observer
import com.velbevel.devplayer.activities.RecordingActivity
import com.velbevel.ndplayer.models.FileModel

/** Recordings: the loaded files replace the list. */
class RecordingObserver(private val activity: RecordingActivity, private val index: Int) :
    Observer<ArrayList<FileModel>?> {
    override fun onChanged(files: ArrayList<FileModel>?) {
        // A null list is stored as is.
        activity.fileList = files
        activity.updateList()
    }
}
