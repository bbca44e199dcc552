package utils

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.ProgressBar

/**
 * The one modal progress spinner. Showing it again replaces the previous one; hide dismisses it.
 */
object ProgressUtils {
    private var dialog: Dialog? = null

    fun show(context: Context) {
        hide()
        dialog = Dialog(context).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(ProgressBar(context))
            setCancelable(false)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            show()
        }
    }

    fun hide() {
        try {
            dialog?.dismiss()
        } catch (e: Exception) {
            // The window may already be gone with its activity.
            e.printStackTrace()
        }
        dialog = null
    }

    fun showLoading(context: Context) = show(context)

    fun hideLoading() = hide()

    fun showProgress(context: Context) = show(context)

    fun hideProgress() = hide()
}
