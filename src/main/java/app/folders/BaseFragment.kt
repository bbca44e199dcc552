package app.folders

import android.view.LayoutInflater
import android.view.ViewGroup
import app.base.BaseBindingFragment

/** Binding fragment base of the local player's folder lists: views, click listeners, observers. */
abstract class BaseFragment<B : Any>(inflate: (LayoutInflater, ViewGroup?, Boolean) -> B) :
    BaseBindingFragment<B>(inflate) {

    override fun setup() {
        setupViews()
        setupClickListeners()
        observeData()
    }

    open fun setupClickListeners() {}
    open fun observeData() {}
}
