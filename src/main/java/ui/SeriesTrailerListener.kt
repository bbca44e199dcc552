/*
 * Switch callback that saves the series trailer flag and shows or hides the two dependent
 * checkboxes to match it.
 */
package ui

import android.widget.CompoundButton
import com.velbevel.devplayer.activities.SettingActivity
import extensions.visibleIf
import prefs.PreferenceStore

/** Settings: the series trailer switch; its auto-play and controls options follow it. */
class SeriesTrailerListener(private val activity: SettingActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        with(PreferenceStore) { "enableSeriesTrailer".putBooleanPref(isChecked) }
        // Turning the switch off only hides these options; their own saved values are left
        // untouched.
        activity.binding.checkboxAutoPlaySeriesTrailer.visibleIf(isChecked)
        activity.binding.checkboxSeriesTrailerControls.visibleIf(isChecked)
    }
}
