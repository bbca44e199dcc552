package base

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import com.play66.tean.R
import com.velbevel.devplayer.activities.ShowExternalPlayerListActivity

/**
 * Click listener whose index picks the action for the screen that sets it.
 */
class SecondaryClickListener(private val index: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            // About: the Skype icon
            0 -> (target as Activity).let {
                it.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it.getString(R.string.skype_url))))
            }
            // Account info: the back button; speed test: the app bar's back button
            1, 10 -> (target as Activity).finish()
            // Added external players: the empty view opens the list of players to add
            2 -> (target as Activity).let {
                it.startActivity(Intent(it, ShowExternalPlayerListActivity::class.java))
            }
        }
    }
}
