/*
 * Radio-group callback that turns the checked button into a stored value, chooses the key by index
 * and commits once per change.
 */
package ui

import android.widget.RadioGroup
import com.play66.tean.R
import prefs.PreferenceStore

/**
 * Settings: index 0 saves the live stream format, 1 the decoder (true is hardware), 2 the series
 * dashboard view (1 horizontal, 2 vertical, 3 category-only).
 */
class StreamFormatListener(private val index: Int) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // Without an editor the whole block is skipped and nothing is saved.
        PreferenceStore.editor?.apply {
            when (index) {
                0 -> putString(
                    "live_format",
                    when (checkedId) {
                        // Buttons other than these three save "default".
                        R.id.radioM3u8 -> ".m3u8"
                        R.id.radioMpd -> ".mpd"
                        R.id.radioTs -> ".ts"
                        else -> "default"
                    }
                )
                // Any button other than hardware decoding saves false.
                1 -> putBoolean("decoder", checkedId == R.id.radioHardwareDecode)
                2 -> putInt(
                    "seriesDashboardContentView",
                    when (checkedId) {
                        // Unmatched buttons fall back to 1, the horizontal view.
                        R.id.radioSeriesVertically -> 2
                        R.id.radioSeriesOnlyCat -> 3
                        else -> 1
                    }
                )
            }
            // Runs for every index, even one that wrote nothing.
            apply()
        }
    }
}
