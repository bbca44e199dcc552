package ui

import com.play66.tean.R
import com.velbevel.devplayer.activities.AppUpdateActivity

/** Update screen: shows whether [version] is newer than the app, or that the check failed. */
class UpdateResultRunnable(
    private val activity: AppUpdateActivity,
    private val isNewer: Boolean,
    private val version: String
) : Runnable {
    override fun run() {
        activity.binding.tvUpdateMessage.text = when {
            version.isEmpty() -> activity.getString(R.string.update_check_failed)
            isNewer -> activity.getString(R.string.update_available, version)
            else -> activity.getString(R.string.latest_version, version)
        }
    }
}
