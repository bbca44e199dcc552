/*
 * Binds the folder app bar from its include root. bind looks every child up inside that view and
 * passes them to the constructor in declaration order. All eleven lookups use requireViewById, so
 * each child must exist or bind throws.
 */
package databinding

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.play66.tean.R

/**
 * Binding of the local player's folder app bar (layout include_folder_app_bar): title, back, the
 * grid/list toggle, sort and the search row.
 */
class IncludeAppBarBinding(
    val root: View,
    val ivBack: ImageView,
    val titleContainer: View,
    val tvTitle: TextView,
    val viewTypeContainer: View,
    val ivGridView: ImageView,
    val ivListView: ImageView,
    val ivSort: ImageView,
    val ivSearch: ImageView,
    val searchContainer: View,
    val etSearch: EditText,
    val ivSearchCancel: ImageView
) {
    companion object {
        /**
         * Arguments are positional and must follow the constructor's order. Swapping two of the
         * same type, such as ivGridView and ivListView, would still compile but bind the wrong
         * views.
         */
        @JvmStatic
        fun bind(view: View) = IncludeAppBarBinding(
            view,
            ViewCompat.requireViewById<ImageView>(view, R.id.ivBack),
            ViewCompat.requireViewById<View>(view, R.id.titleContainer),
            ViewCompat.requireViewById<TextView>(view, R.id.tvTitle),
            ViewCompat.requireViewById<View>(view, R.id.viewTypeContainer),
            ViewCompat.requireViewById<ImageView>(view, R.id.ivGridView),
            ViewCompat.requireViewById<ImageView>(view, R.id.ivListView),
            ViewCompat.requireViewById<ImageView>(view, R.id.ivSort),
            ViewCompat.requireViewById<ImageView>(view, R.id.ivSearch),
            ViewCompat.requireViewById<View>(view, R.id.searchContainer),
            ViewCompat.requireViewById<EditText>(view, R.id.etSearch),
            ViewCompat.requireViewById<ImageView>(view, R.id.ivSearchCancel)
        )
    }
}
