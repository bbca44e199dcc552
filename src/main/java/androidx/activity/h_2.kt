package androidx.activity

import android.view.View
import com.velbevel.devplayer.activities.ImportActivity

/** The app's UI runnable, parked under this short name; the index picks the action. */
class h_2(private val index: Int, private val target: Any) : Runnable {
    override fun run() {
        when (index) {
            // Import: a step started, so the progress shows
            6 -> (target as ImportActivity).binding.progressBar.visibility = View.VISIBLE
        }
    }
}
