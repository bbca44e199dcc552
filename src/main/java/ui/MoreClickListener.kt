package ui

import android.content.Intent
import android.provider.Settings
import android.view.View
import com.velbevel.devplayer.activities.DashboardActivity

/** Index 0 is the app bar's VPN icon (the system VPN settings), 1 the more tab. */
class MoreClickListener(private val activity: DashboardActivity, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (index) {
            0 -> activity.startActivity(Intent(Settings.ACTION_VPN_SETTINGS))
            else -> activity.showMoreTab()
        }
    }
}
