package tools

import android.view.View
import com.velbevel.devplayer.activities.ClearActivity
import utils.AppUtils

/** Clear screen: empties the internal and external cache folders, then shows the new size. */
class CacheButtonAction(private val activity: ClearActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.externalCacheDir?.listFiles()?.forEach { it.deleteRecursively() }
        AppUtils.clearCache(activity, true)
        activity.updateCacheSize()
    }
}
