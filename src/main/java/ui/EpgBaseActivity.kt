package ui

import android.view.LayoutInflater

/** Base of the guide import: listeners, then the import, which registers its own observers. */
abstract class EpgBaseActivity<B : Any>(inflate: (LayoutInflater) -> B) : base.BaseActivity<B>(inflate) {

    override fun setup() {
        setupListeners()
        startEpgImport()
    }

    abstract fun startEpgImport()
}
