package ui

import android.widget.CompoundButton
import prefs.PreferenceStore

/** Settings: each index saves its checkbox under the preference key the screen loads it from. */
class SettingSwitchListener(private val index: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val key = when (index) {
            0 -> "hideEpgProgressbar"
            1 -> "movieType"
            2 -> "hideParentalLockedCat"
            3 -> "subTitleEnable"
            4 -> "showSeriesTrailerControls"
            5 -> "isHideSeriesName"
            6 -> "hideFavLive"
            7 -> "hideAllLiveCat"
            else -> return
        }
        with(PreferenceStore) { key.putBooleanPref(isChecked) }
    }
}
