package ui

import android.content.Intent
import android.view.View
import com.velbevel.devplayer.activities.DashboardActivity
import com.velbevel.devplayer.activities.ImportActivity
import com.velbevel.devplayer.activities.ImportM3uActivity
import com.velbevel.devplayer.activities.RecordingActivity
import prefs.PreferenceStore

/**
 * Dashboard: index 0 is the app bar's refresh (the import flags are cleared and the catalogue is
 * imported again), index 1 the movie tab. Recordings: index 0 is the app bar's download icon,
 * which lists the downloads.
 */
class ViewClickListener(private val target: Any, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (target !is DashboardActivity) {
            view.context.startActivity(Intent(view.context, RecordingActivity::class.java).setAction("Downloads"))
            return
        }
        when (index) {
            0 -> {
                PreferenceStore.prefs?.edit()?.apply {
                    listOf(
                        "movieCategoryApiStatus", "movieDataApiStatus", "seriesCategoryApiStatus",
                        "seriesDataApiStatus", "backdropApiStatus", "liveCategoryApiStatus",
                        "liveDataApiStatus", "epg_api_status"
                    ).forEach { putBoolean(it, false) }
                    apply()
                }
                val isM3u = PreferenceStore.prefs?.getString("login_type", "") == "xtream code m3u"
                target.startActivity(
                    Intent(target, if (isM3u) ImportM3uActivity::class.java else ImportActivity::class.java)
                )
                target.finish()
            }
            else -> target.showMovieTab()
        }
    }
}
