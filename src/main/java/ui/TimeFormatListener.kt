/*
 * Radio-group callback that stores either the movie dashboard view or the clock pattern, picked by
 * index, then commits the editor.
 */
package ui

import android.widget.RadioGroup
import com.play66.tean.R
import prefs.PreferenceStore

/** Settings: index 0 saves the movie dashboard view (1 horizontal, 2 vertical, 3 category-only), 1 the clock format. */
class TimeFormatListener(private val index: Int) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        PreferenceStore.editor?.apply {
            when (index) {
                0 -> putInt(
                    "movieDashboardContentView",
                    when (checkedId) {
                        // Any other button saves 1.
                        R.id.radioMovieVertically -> 2
                        R.id.radioMovieOnlyCat -> 3
                        else -> 1
                    }
                )
                // Only radio24 gives the 24-hour pattern; AppInfo.getTime formats the app bar
                // clock with this value.
                1 -> putString("time_format", if (checkedId == R.id.radio24) "HH:mm" else "hh:mm a")
            }
            apply()
        }
    }
}
