package ui

import android.view.View
import app.dialog.DialogUtils
import com.velbevel.devplayer.activities.RecordingActivity
import listeners.SortSelectedListener
import prefs.PreferenceStore

/**
 * Recordings: index 0 turns the list into a grid; 1 picks the sort order ("videodetailsort", as
 * in the local player's folders) and loads the files again.
 */
class RecordingClickListener2(private val activity: RecordingActivity, private val index: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            0 -> {
                PreferenceStore.editor?.putBoolean("videodetailviewtype", true)?.apply()
                activity.binding.includeAppBar.ivGridView.visibility = View.GONE
                activity.binding.includeAppBar.ivListView.visibility = View.VISIBLE
                activity.updateList()
            }
            1 -> DialogUtils.showSortDialog(
                activity,
                PreferenceStore.getInt("videodetailsort", 0),
                object : SortSelectedListener {
                    override fun onSelected(position: Int) {
                        PreferenceStore.editor?.putInt("videodetailsort", position)?.apply()
                        activity.fetchFiles()
                    }
                }
            )
        }
    }
}
