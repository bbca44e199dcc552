package utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.velbevel.devplayer.activities.AppActivity

/**
 * The app's toasts. An instance, built with the application context, serves the view models; the
 * static make functions build a toast of duration milliseconds for the screens.
 */
class ToastHelper(val context: Context) {

    fun show(resId: Int) = show(context.getString(resId))

    /** Shows the text on the main thread, so a view model may call it from any thread. */
    fun show(message: String?) {
        if (message.isNullOrEmpty()) return
        Handler(Looper.getMainLooper()).post { make(3000, 1, context, message).show() }
    }

    fun showMessage(message: String?) = show(message)

    fun showToast(resId: Int) = show(resId)

    fun showToastMessage(resId: Int) = show(resId)

    fun setMsg(resId: Int) = show(resId)

    fun setMsg(message: String?) = show(message)

    companion object {
        /** kind is the caller's message kind (1 information, 3 error); the toast looks the same. */
        @JvmStatic
        fun make(duration: Int, kind: Int, context: Context, text: String): Toast =
            Toast.makeText(context, text, if (duration > 2000) Toast.LENGTH_LONG else Toast.LENGTH_SHORT)

        @JvmStatic
        fun makeToast(duration: Int, kind: Int, context: Context, text: String) = make(duration, kind, context, text)

        @JvmStatic
        fun create(duration: Int, kind: Int, context: Context, text: String) = make(duration, kind, context, text)

        @JvmStatic
        fun makeText(duration: Int, kind: Int, context: Context, text: String) = make(duration, kind, context, text)

        /** Shows the text through the application, for callers without a context at hand. */
        @JvmStatic
        fun showAppToast(duration: Int, kind: Int, text: String) {
            make(duration, kind, AppActivity.getInstance(), text).show()
        }
    }
}
