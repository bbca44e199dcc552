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
class QuaternaryClickListener(private val index: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            // About: the WhatsApp icon
            0 -> (target as Activity).let {
                it.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it.getString(R.string.whatsapp_url))))
            }
            // Added external players: the add button opens the list of players to add
            1 -> (target as Activity).let {
                it.startActivity(Intent(it, ShowExternalPlayerListActivity::class.java))
            }
            // Backup: the back button
            3 -> (target as Activity).finish()
        }
    }
}
