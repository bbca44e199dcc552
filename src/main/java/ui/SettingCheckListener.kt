package ui

import android.widget.CompoundButton
import prefs.PreferenceStore

/** Settings: each index saves its checkbox under the preference key the screen loads it from. */
class SettingCheckListener(private val index: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val key = when (index) {
            1 -> "hideEpg"
            2 -> "hideRecentWatchMovie"
            3 -> "autoBootEnable"
            4 -> "openGLPixelFormat"
            5 -> "hideFavSeries"
            6 -> "hideAllSeriesCat"
            7 -> "autoPlaySeriesTrailer"
            8 -> "auto_play_live_channel"
            else -> return
        }
        with(PreferenceStore) { key.putBooleanPref(isChecked) }
    }
}
