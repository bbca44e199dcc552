package ui

import android.widget.RadioGroup
import com.play66.tean.R
import prefs.PreferenceStore

/** Settings: saves the cast type, true for Chromecast only. */
class CastTypeListener : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        with(PreferenceStore) { "castType".putBooleanPref(checkedId == R.id.radioChromeCastOnly) }
    }
}
