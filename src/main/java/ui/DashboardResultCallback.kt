package ui

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.velbevel.devplayer.activities.DashboardActivity

/** A screen opened from the dashboard has closed: the current tab is built again with the settings it may have changed. */
class DashboardResultCallback(private val activity: DashboardActivity) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        activity.selectCurrentTab()
    }
}
