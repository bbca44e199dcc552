package app.userform

import android.webkit.WebView
import android.widget.RelativeLayout

/** Binding of activity_web_view, built in WebViewActivity. */
class ActivityWebViewBinding(
    val root: RelativeLayout,
    val appbarInclude: AppBarBinding,
    val includeProgressBar: ProgressBarBinding,
    val webView: WebView
)
