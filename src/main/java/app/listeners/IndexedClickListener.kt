package app.listeners

import android.view.View
import app.daltavex.StreamListFragment

/** Index 10: the stream list's filter icon shows or hides the category search field. */
class IndexedClickListener(private val index: Int, private val fragment: StreamListFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        if (index != 10) return
        fragment.binding.etCategorySearch?.apply {
            visibility = if (visibility == View.VISIBLE) View.GONE else View.VISIBLE
            if (visibility == View.VISIBLE) requestFocus() else setText("")
        }
    }
}
