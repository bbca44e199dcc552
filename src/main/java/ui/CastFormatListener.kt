/*
 * Maps the checked cast button to a stream suffix and stores it as cast_live_format.
 */
package ui

import android.widget.RadioGroup
import com.play66.tean.R
import prefs.PreferenceStore

/** Settings: saves the live format handed to the cast device. */
class CastFormatListener : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // Any other id, including -1 from a cleared group, saves "default".
        val format = when (checkedId) {
            R.id.radioCastM3u8 -> ".m3u8"
            R.id.radioCastTs -> ".ts"
            R.id.radioCastMpd -> ".mpd"
            else -> "default"
        }
        PreferenceStore.editor?.apply {
            putString("cast_live_format", format)
            apply()
        }
    }
}
