package ui

import android.view.View
import androidx.core.view.GravityCompat
import com.velbevel.devplayer.activities.DashboardActivity

/** Index 0 is the app bar's menu icon (opens the drawer, or the more tab without one), 1 the series tab. */
class MenuClickListener(private val activity: DashboardActivity, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (index) {
            0 -> activity.binding.drawer?.openDrawer(GravityCompat.START) ?: activity.showMoreTab()
            else -> activity.showSeriesTab()
        }
    }
}
