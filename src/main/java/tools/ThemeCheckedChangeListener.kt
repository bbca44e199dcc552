package tools

import android.widget.RadioGroup
import com.play66.tean.R
import com.velbevel.devplayer.activities.ThemeActivity
import prefs.PreferenceStore
import utils.DashboardState

/** Theme screen: stores the chosen theme (1 to 5) as "themes"; the dashboard rebuilds with it on return. */
class ThemeCheckedChangeListener(private val activity: ThemeActivity) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        val theme = when (checkedId) {
            R.id.radioTheme2 -> 2
            R.id.radioTheme3 -> 3
            R.id.radioTheme4 -> 4
            R.id.radioTheme5 -> 5
            else -> 1
        }
        PreferenceStore.editor?.apply {
            putInt("themes", theme)
            apply()
        }
        DashboardState.shouldRecreate = true
        activity.recreate()
    }
}
