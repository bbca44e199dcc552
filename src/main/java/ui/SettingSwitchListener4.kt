package ui

import android.widget.CompoundButton
import prefs.PreferenceStore

/** Settings: each index saves its checkbox under the preference key the screen loads it from. */
class SettingSwitchListener4(private val index: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val key = when (index) {
            0 -> "hideUnCategoryMovieEnable"
            1 -> "auto_play_next_movies"
            2 -> "appFingerprintLock"
            3 -> "OpenSLES"
            4 -> "resumeEnable"
            5 -> "seriesType"
            6 -> "live_type"
            else -> return
        }
        with(PreferenceStore) { key.putBooleanPref(isChecked) }
    }
}
