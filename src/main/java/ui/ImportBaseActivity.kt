package ui

import android.view.LayoutInflater

/** Base of the catalogue import: listeners and observers are set, then the sync starts. */
abstract class ImportBaseActivity<B : Any>(inflate: (LayoutInflater) -> B) : base.BaseActivity<B>(inflate) {

    override fun setup() {
        setupListeners()
        observeViewModel()
        startDataSync()
    }

    abstract fun startDataSync()
}
