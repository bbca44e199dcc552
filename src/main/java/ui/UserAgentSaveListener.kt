/*
 * Click callback that saves the typed user agent when index is 0 and ignores clicks for every
 * other index.
 */
package ui

import android.view.View
import app.userform.SettingBinding
import com.velbevel.devplayer.activities.SettingActivity
import prefs.PreferenceStore

/** Settings: index 0 is the user agent's save button. */
class UserAgentSaveListener(
    private val index: Int,
    private val activity: SettingActivity,
    private val binding: SettingBinding
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (index == 0) {
            // Spaces around the text are trimmed; an empty field saves an empty agent.
            PreferenceStore.putString("userAgent", binding.editTextUserAgent.text.toString().trim())
            PreferenceStore.editor?.apply()
        }
    }
}
