package ui

import android.widget.CompoundButton
import prefs.PreferenceStore

/** Settings: each index saves its checkbox under the preference key the screen loads it from. */
class SettingSwitchListener3(private val index: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val key = when (index) {
            0 -> "showMovieTrailerControls"
            1 -> "isHideMovieName"
            2 -> "hideItemCounts"
            3 -> "isRedirectionCastEnable"
            4 -> "hideRecentWatchSeries"
            5 -> "hideRecentWatchLive"
            6 -> "isHideLiveName"
            else -> return
        }
        with(PreferenceStore) { key.putBooleanPref(isChecked) }
    }
}
