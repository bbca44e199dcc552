package ui

import android.app.Activity
import android.view.View
import com.velbevel.devplayer.activities.RecordingActivity

/**
 * Click listener whose index picks the action for the screen that sets it.
 */
class PrimaryClickListener(private val index: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            // App language: the app bar's back button (back returns to the dashboard when opened there)
            2 -> (target as Activity).onBackPressed()
            // App update: the back button; player selection: the app bar's back button
            3, 7 -> (target as Activity).finish()
            // Recordings: the search icon opens the search field in place of the title
            8 -> (target as RecordingActivity).binding.includeAppBar.apply {
                llTitleView.visibility = View.GONE
                llCloseSearch.visibility = View.VISIBLE
                etSearch.requestFocus()
            }
        }
    }
}
