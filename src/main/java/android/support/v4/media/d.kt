package android.support.v4.media

import android.content.Context
import com.velbevel.devplayer.activities.AppActivity
import utils.ToastHelper

/** The app's own toast, parked under this short name: shows the text through the application. */
object d {
    @JvmStatic
    fun g(duration: Int, kind: Int, text: String) {
        val context: Context = AppActivity.getInstance() ?: return
        ToastHelper.make(duration, kind, context, text).show()
    }
}
