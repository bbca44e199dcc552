package ui

import android.app.AlertDialog
import android.view.View
import com.play66.tean.R
import com.velbevel.devplayer.activities.DashboardActivity
import prefs.PreferenceStore

/** Index 0 is the app bar's sort icon: the chosen order is saved and the tab reloaded. 1 is the live tab. */
class ItemClickListener(private val activity: DashboardActivity, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (index) {
            0 -> AlertDialog.Builder(activity)
                .setTitle(R.string.sort)
                .setSingleChoiceItems(
                    R.array.sort_options,
                    PreferenceStore.prefs?.getInt("sortOrder", 0) ?: 0
                ) { dialog, which ->
                    PreferenceStore.prefs?.edit()?.putInt("sortOrder", which)?.apply()
                    dialog.dismiss()
                    activity.selectCurrentTab()
                }
                .show()
            else -> activity.showLiveTab()
        }
    }
}
