package app.listeners

import android.view.View
import app.daltavex.StreamListFragment

/** Index 12: the stream list's back icon closes the screen it was opened in. */
class SelectorClickListener(private val index: Int, private val fragment: StreamListFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        if (index == 12) fragment.activity?.finish()
    }
}
