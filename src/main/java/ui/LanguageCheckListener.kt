package ui

import android.widget.RadioGroup
import com.velbevel.devplayer.activities.AppLanguageActivity
import prefs.PreferenceStore
import utils.DashboardState
import utils.LocaleNames

/** App language screen: a button's id is its index in the codes; the code is stored as "language" and applied. */
class LanguageCheckListener(private val activity: AppLanguageActivity, private val codes: Array<String>) :
    RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        val code = codes.getOrNull(checkedId) ?: return
        PreferenceStore.putString("language", code)
        PreferenceStore.editor?.apply()
        LocaleNames.applyLocale(activity)
        DashboardState.shouldRecreate = true
        activity.recreate()
    }
}
