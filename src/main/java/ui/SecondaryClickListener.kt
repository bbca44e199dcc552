package ui

import android.app.Activity
import android.content.Intent
import android.view.View
import com.velbevel.devplayer.activities.AddedExternalPlayerActivity
import com.velbevel.devplayer.activities.AppUpdateActivity
import com.velbevel.devplayer.activities.RecordingActivity
import prefs.PreferenceStore

/**
 * Click listener whose index picks the action for the screen that sets it.
 */
class SecondaryClickListener(private val index: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            // App update: the check button
            3 -> (target as AppUpdateActivity).checkForUpdate()
            // Player selection: the action icon opens the added external players
            7 -> (target as Activity).let {
                it.startActivity(Intent(it, AddedExternalPlayerActivity::class.java))
            }
            // Recordings: back from the grid to the list layout
            8 -> (target as RecordingActivity).apply {
                PreferenceStore.editor?.putBoolean("videodetailviewtype", false)?.apply()
                binding.includeAppBar.ivListView.visibility = View.GONE
                binding.includeAppBar.ivGridView.visibility = View.VISIBLE
                updateList()
            }
            // Settings: the app bar's back button
            9 -> (target as Activity).finish()
        }
    }
}
