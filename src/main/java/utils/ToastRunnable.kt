package utils

import android.content.Context
import com.play66.tean.R

/** Shows the "playlist loaded" toast when run, e.g. through runOnUiThread. */
class ToastRunnable(private val duration: Int, private val context: Context) : Runnable {
    override fun run() {
        ToastHelper.make(duration, 1, context, context.getString(R.string.playlist_loaded)).show()
    }
}
