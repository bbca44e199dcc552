package app.daltavex

import android.view.LayoutInflater
import android.view.ViewGroup
import app.base.BaseBindingFragment

/** Binding fragment base of the home and playlist-entry screens: views, listeners, observers, data. */
abstract class BaseFragment<B : Any>(inflate: (LayoutInflater, ViewGroup?, Boolean) -> B) :
    BaseBindingFragment<B>(inflate) {

    override fun setup() {
        initViews()
        setupListeners()
        observeViewModel()
        initData()
    }

    open fun initViews() {}
    open fun setupListeners() {}
    open fun initData() {}
}
