package base

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import com.play66.tean.R
import com.velbevel.devplayer.activities.BackUpActivity
import com.velbevel.devplayer.activities.DashboardActivity

/**
 * Click listener whose index picks the action for the screen that sets it.
 */
class BackClickListener2(private val index: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            // About: the YouTube icon
            0 -> (target as Activity).let {
                it.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it.getString(R.string.youtube_url))))
            }
            // Added external players: the app bar's home button returns to the dashboard
            1 -> (target as Activity).let {
                it.startActivity(Intent(it, DashboardActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                it.finish()
            }
            // Backup: the action button starts the backup or the restore
            2 -> (target as BackUpActivity).startBackUpOrRestore()
            // External players to add: the app bar's back button
            7 -> (target as Activity).onBackPressed()
        }
    }
}
