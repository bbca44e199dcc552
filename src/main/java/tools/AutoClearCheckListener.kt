package tools

import android.widget.CompoundButton
import prefs.PreferenceStore

/** Clear screen: index 0 saves whether the cache is cleared automatically ("isAutoClearCache"). */
class AutoClearCheckListener(private val index: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (index == 0) with(PreferenceStore) { "isAutoClearCache".putBooleanPref(isChecked) }
    }
}
