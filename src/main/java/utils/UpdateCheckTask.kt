package utils

import com.play66.tean.R
import com.velbevel.devplayer.activities.AppActivity
import java.net.URL
import java.util.concurrent.Callable
import org.json.JSONObject
import prefs.PreferenceStore

/**
 * Reads the portal's current version ({"version": ...} at <portal>/version); the portal is the
 * "portal_url" preference, else the portal_url resource. "" when the portal can't be read.
 */
class UpdateCheckTask : Callable<String> {
    override fun call(): String = try {
        val portal = PreferenceStore.prefs?.getString("portal_url", null)
            ?: AppActivity.getInstance().getString(R.string.portal_url)
        JSONObject(URL("$portal/version").readText()).optString("version")
    } catch (e: Exception) {
        ""
    }
}
