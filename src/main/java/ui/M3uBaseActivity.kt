package ui

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

/** Base of the playlist import: listeners, then the import, which registers its own observers. */
abstract class M3uBaseActivity<B : Any>(inflate: (LayoutInflater) -> B) : base.BaseActivity<B>(inflate) {

    override fun setup() {
        setupListeners()
        startM3uImport()
    }

    abstract fun startM3uImport()

    /** Shows the progress message view; a non-null message replaces its text. */
    fun showProgress(messageView: View?, message: CharSequence?) {
        messageView?.visibility = View.VISIBLE
        if (message != null) (messageView as? TextView)?.text = message
    }
}
