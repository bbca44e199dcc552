package tools

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.velbevel.devplayer.activities.WebViewActivity

/** Shows the web screen's progress bar until the page has loaded. */
class WebChromeListener(private val activity: WebViewActivity) : WebChromeClient() {
    override fun onProgressChanged(view: WebView, newProgress: Int) {
        activity.binding.includeProgressBar.root.visibility = if (newProgress < 100) View.VISIBLE else View.GONE
    }
}
