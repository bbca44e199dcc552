/*
 * One listener serves two settings groups, and the index picks which key the checked button
 * writes.
 */
package ui

import android.widget.RadioGroup
import com.play66.tean.R
import prefs.PreferenceStore

/** Settings: index 0 saves the EPG source, 1 the live dashboard view (1 horizontal, 2 vertical, 3 category-only). */
class EpgSourceListener(private val index: Int) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        PreferenceStore.editor?.apply {
            when (index) {
                // True only for the external button, and false for any other choice.
                0 -> putBoolean("external_epg", checkedId == R.id.radioExternalEpg)
                // Any other button falls back to 1, the horizontal view.
                1 -> putInt(
                    "liveDashboardView",
                    when (checkedId) {
                        R.id.radioLiveVertically -> 2
                        R.id.radioLiveOnlyCat -> 3
                        else -> 1
                    }
                )
            }
            // Also runs for an unknown index, which writes nothing.
            apply()
        }
    }
}
