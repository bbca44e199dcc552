/*
 * Inflates fragment_live against the fragment's container without attaching it, and resolves the
 * search field and both lists once. A missing id throws at inflate.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.view.ViewCompat.requireViewById
import androidx.recyclerview.widget.RecyclerView
import com.play66.tean.R

/** Hand-written binding of fragment_live: inline search, categories and channels. */
class FragmentLiveBinding(val root: View) {
    val searchContainer: LinearLayout = requireViewById(root, R.id.searchContainer)
    val searchInput: EditText = requireViewById(root, R.id.searchInput)
    val recyclerViewCategories: RecyclerView = requireViewById(root, R.id.recyclerViewCategories)
    val recyclerView: RecyclerView = requireViewById(root, R.id.recyclerView)

    companion object {
        // Passing the parent with attachToRoot false lets the root take its layout params from the
        // container, while the fragment manager attaches the view itself.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?) =
            FragmentLiveBinding(inflater.inflate(R.layout.fragment_live, parent, false))
    }
}
