package runnables

import android.view.View
import com.velbevel.devplayer.activities.ImportActivity

/** A runnable for the UI thread; the index picks the action for the screen that posts it. */
class UiRunnable(private val index: Int, private val target: Any) : Runnable {
    override fun run() {
        when (index) {
            // Import: a step started, so the progress shows
            6 -> (target as ImportActivity).binding.progressBar.visibility = View.VISIBLE
        }
    }
}
