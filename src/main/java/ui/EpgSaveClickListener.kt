/*
 * Stores the typed guide address under epg_url, which loadEpgData reads.
 */
package ui

import android.view.View
import app.userform.SettingBinding
import com.velbevel.devplayer.activities.SettingActivity
import prefs.PreferenceStore

/** Settings: index 0 is the EPG address's save button. */
class EpgSaveClickListener(
    private val index: Int,
    private val binding: SettingBinding,
    private val activity: SettingActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (index == 0) {
            // A blank field saves an empty string, which loadEpgData turns into null so the
            // account's own guide is used.
            PreferenceStore.putString("epg_url", binding.editTextEpgUrl.text.toString().trim())
            PreferenceStore.editor?.apply()
        }
    }
}
