/*
 * Looks up the folder list's views once, at construction. requireViewById throws for any missing
 * id. The app bar's views are found inside its include, and the progress and no-data includes are
 * bound by their own binding classes.
 */
package app.userform

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat.requireViewById
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.play66.tean.R

/** Hand-written binding of fragment_folders: the app bar, the pull-to-refresh list of folders. */
class FragmentFoldersBinding(val root: View) {
    /** The app bar: back, title, the grid/list toggle and the search row. */
    class AppBar(view: View) {
        /**
         * Each app bar view is looked up inside the include's view, not the fragment root, so ids
         * can repeat elsewhere in the layout.
         */
        val ivBack: ImageView = requireViewById(view, R.id.ivBack)
        val tvTitle: TextView = requireViewById(view, R.id.tvTitle)
        val llViewType: LinearLayout = requireViewById(view, R.id.llViewType)
        val ivGrid: ImageView = requireViewById(view, R.id.ivGrid)
        val ivList: ImageView = requireViewById(view, R.id.ivList)
        val ivSearch: ImageView = requireViewById(view, R.id.ivSearch)
        val llSearch: LinearLayout = requireViewById(view, R.id.llSearch)
        val etSearch: EditText = requireViewById(view, R.id.etSearch)
        val ivHideKeyboard: ImageView = requireViewById(view, R.id.ivHideKeyboard)
        val ivClearSearch: ImageView = requireViewById(view, R.id.ivClearSearch)
    }

    /**
     * The include's view is found from the root first, then AppBar searches inside it.
     */
    val includeAppBar = AppBar(requireViewById(root, R.id.includeAppBar))
    val swipeRefreshLayout: SwipeRefreshLayout = requireViewById(root, R.id.swipeRefreshLayout)
    val recyclerView: RecyclerView = requireViewById(root, R.id.recyclerView)
    /**
     * The progress bar and no-data includes have their views found by ProgressBarBinding.bind and
     * NoDataLayoutBinding.bind.
     */
    val includeProgressBar = ProgressBarBinding.bind(requireViewById(root, R.id.includeProgressBar))
    val includeNoDataFoundView = NoDataLayoutBinding.bind(requireViewById(root, R.id.includeNoDataFoundView))

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentFoldersBinding {
            // Always inflated unattached. With attachToRoot true, LayoutInflater.inflate would
            // return the parent rather than this layout, and the lookups would then run on the
            // parent.
            val root = inflater.inflate(R.layout.fragment_folders, parent, false)
            // Attaches by hand only when asked. With a null parent nothing is attached and the
            // root is still returned.
            if (attachToParent) parent?.addView(root)
            return FragmentFoldersBinding(root)
        }
    }
}
