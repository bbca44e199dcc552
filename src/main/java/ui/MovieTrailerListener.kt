package ui

import android.widget.CompoundButton
import com.velbevel.devplayer.activities.SettingActivity
import extensions.visibleIf
import prefs.PreferenceStore

/** Settings: index 0 is the movie trailer switch; its auto-play and controls options follow it. */
class MovieTrailerListener(private val activity: SettingActivity, private val index: Int) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (index != 0) return
        with(PreferenceStore) { "enableMovieTrailer".putBooleanPref(isChecked) }
        activity.binding.checkboxAutoPlayMovieTrailer.visibleIf(isChecked)
        activity.binding.checkboxMovieTrailerControls.visibleIf(isChecked)
    }
}
