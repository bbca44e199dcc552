package ui

import android.view.View
import com.velbevel.devplayer.activities.RecordingActivity

/** Recordings: index 0 is the back button, 1 closes the search and shows the whole list again. */
class RecordingClickListener(private val activity: RecordingActivity, private val index: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            0 -> activity.finish()
            1 -> activity.resetSearch()
        }
    }
}
