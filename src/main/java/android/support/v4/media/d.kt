package android.support.v4.media

import com.velbevel.devplayer.activities.AppActivity
import utils.ToastHelper

/** The app's own toast, parked under this short name: shows the text through the application. */
object d {
    @JvmStatic
    fun g(duration: Int, kind: Int, text: String) {
        ToastHelper.make(duration, kind, AppActivity.getInstance(), text).show()
    }
}
