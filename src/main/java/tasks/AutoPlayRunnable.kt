package tasks

import com.velbevel.devplayer.activities.DashboardActivity
import com.velbevel.devplayer.models.StreamDataModel
import utils.PlayerUtils
import utils.ProgressUtils

/** Index 2: the dashboard's auto-play of the last watched live channel, run after the loading delay. */
class AutoPlayRunnable(private val index: Int, private val activity: DashboardActivity, private val stream: Any?) : Runnable {
    override fun run() {
        ProgressUtils.hideLoading()
        val model = stream as? StreamDataModel ?: return
        if (index == 2 && !activity.isFinishing) PlayerUtils.play(activity, model, model.streamId, "live")
    }
}
