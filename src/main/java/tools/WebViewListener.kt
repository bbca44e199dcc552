package tools

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.velbevel.devplayer.activities.WebViewActivity

/** Keeps links inside the web screen and hides its progress bar once a page has finished. */
class WebViewListener(private val activity: WebViewActivity) : WebViewClient() {
    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        activity.binding.includeProgressBar.root.visibility = View.VISIBLE
    }

    override fun onPageFinished(view: WebView, url: String?) {
        activity.binding.includeProgressBar.root.visibility = View.GONE
    }
}
