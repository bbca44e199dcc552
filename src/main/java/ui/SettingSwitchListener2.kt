/*
 * Maps a switch's index to its preference key and saves the checked state under that key.
 */
package ui

import android.widget.CompoundButton
import prefs.PreferenceStore

/** Settings: each index saves its checkbox under the preference key the screen loads it from. */
class SettingSwitchListener2(private val index: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Indexes outside 0 to 8 return early, so nothing is written for them.
        val key = when (index) {
            0 -> "hideFavMovie"
            1 -> "hideAllMovieCat"
            2 -> "autoPlayMovieTrailer"
            3 -> "autoDataUpdateEnable"
            4 -> "useUserAgent"
            5 -> "hideUnCategorySeriesEnable"
            6 -> "auto_play_next_series"
            7 -> "hideUnCategoryLiveEnable"
            8 -> "hideLiveTv"
            else -> return
        }
        // The with block brings PreferenceStore into scope for putBooleanPref called on the key.
        with(PreferenceStore) { key.putBooleanPref(isChecked) }
    }
}
