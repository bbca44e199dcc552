package ui

import android.app.Activity
import android.content.Intent
import android.view.View
import com.velbevel.devplayer.activities.DashboardActivity

/**
 * Click listener whose index picks the action for the screen that sets it.
 */
class BackClickListener2(private val index: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            // Player selection: the home icon returns to the dashboard
            6 -> (target as Activity).let {
                it.startActivity(Intent(it, DashboardActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                it.finish()
            }
        }
    }
}
