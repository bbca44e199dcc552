package app.util

import android.content.Context
import android.view.View
import android.view.ViewGroup

/** The ad banners: no ad service is used, so the container stays empty and hidden. */
object AdsUtils {
    fun loadBanner(context: Context?, container: View?) {
        (container as? ViewGroup)?.removeAllViews()
        container?.visibility = View.GONE
    }
}
