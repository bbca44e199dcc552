package ui

import android.view.LayoutInflater
import android.view.View

/** Binding activity base of the dashboard: views, listeners, observers. */
abstract class BaseBindingActivity<B : Any>(inflate: (LayoutInflater) -> B) : base.BaseActivity<B>(inflate) {

    /** Full screen: the status and navigation bars stay hidden until swiped in. */
    fun hideSystemUi() {
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
            View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
    }
}
