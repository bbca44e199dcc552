/*
 * Shows a web page in a WebView below an app bar titled with the sport guides string. onCreate
 * binds the layout by hand, requiring the app bar, the progress bar include and the WebView in
 * that order. The URL comes from the intent's "url" extra, with a fixed fallback, and is loaded
 * after caching and client setup.
 */
package com.velbevel.devplayer.activities

import views.ViewFinder
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import com.play66.tean.R
import app.userform.ActivityWebViewBinding
import app.userform.AppBarBinding
import app.userform.ProgressBarBinding
import tools.WebChromeListener
import tools.WebViewListener

class WebViewActivity : AppCompatActivity() {

    companion object {
        const val defaultFlag = 0
    }

    /**
     * Assigned only after all three required views are found, so reading it before onCreate
     * completes that branch throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityWebViewBinding
    var url = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_web_view, null, false)
        // Unlike the inflater objects, id here is corrected after a failed lookup. A missing app
        // bar keeps appbar_include, a missing progress bar sets includeProgressBar, and a missing
        // WebView sets webView.
        var id = R.id.appbar_include
        val appBar = ViewFinder.findChildViewById<View>(view, R.id.appbar_include)
        if (appBar != null) {
            val appbarInclude = AppBarBinding.bind(appBar)
            val progressBar = ViewFinder.findChildViewById<View>(view, R.id.includeProgressBar)
            if (progressBar != null) {
                val includeProgressBar = ProgressBarBinding.bind(progressBar)
                val webView = ViewFinder.findChildViewById<WebView>(view, R.id.webView)
                if (webView != null) {
                    // The root is cast to RelativeLayout, so a different root type in the layout
                    // throws ClassCastException.
                    val layout = view as RelativeLayout
                    binding = ActivityWebViewBinding(layout, appbarInclude, includeProgressBar, webView)
                    setContentView(layout)
                    binding.appbarInclude.txtTitle.text = getString(R.string.sport_guides)
                    binding.appbarInclude.ivBack.setOnClickListener {
                        onBackPressedDispatcher.onBackPressed()
                    }
                    // The fallback is used only when the intent carries no "url" string extra.
                    url = intent.getStringExtra("url") ?: "https://www.tvsportguide.com/widget/WIDGET_ID/?heading=Events&border_color=black&autoscroll=0v"
                    // Passing true also clears cached disk files, so the page is fetched fresh
                    // before loading.
                    binding.webView.clearCache(true)
                    binding.webView.webChromeClient = WebChromeListener(this)
                    binding.webView.webViewClient = WebViewListener(this)
                    // Both settings are applied before loadUrl, so page scripts and DOM storage
                    // are available from the first load.
                    binding.webView.settings.javaScriptEnabled = true
                    binding.webView.settings.domStorageEnabled = true
                    binding.webView.isClickable = false
                    binding.webView.loadUrl(url)
                    // Returning here skips the error path below, which runs only when a required
                    // view was missing.
                    return
                }
                id = R.id.webView
            } else {
                id = R.id.includeProgressBar
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

}
