package ui

import android.view.View
import com.velbevel.devplayer.activities.DashboardActivity
import utils.DashboardState

/** Index 0 is the home tab, 1 the playlist tab (shown in the live tab's place when live TV is hidden). */
class SideClickListener(private val activity: DashboardActivity, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (index) {
            0 -> activity.showHomeTab()
            else -> {
                DashboardState.currentTab = 5
                activity.updateHeader()
                activity.setTabStates(playlist = true)
                activity.showContentFragment(2, "playlist")
            }
        }
    }
}
