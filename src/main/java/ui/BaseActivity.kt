package ui

import android.view.LayoutInflater

/**
 * Binding activity base of the settings-like screens: toolbar, views, app bar, observers, then
 * data; onStopHook runs on every stop.
 */
abstract class BaseActivity<B : Any>(inflate: (LayoutInflater) -> B) : base.BaseActivity<B>(inflate) {

    override fun onStop() {
        super.onStop()
        onStopHook()
    }

    open fun onStopHook() {}
}
