package utils

import android.content.Context
import android.view.View

object UiHelper {
    /** Shows the picture of an empty list. */
    fun showNoDataView(context: Context, imageView: View?) {
        imageView?.visibility = View.VISIBLE
    }
}
