/*
 * Wraps the views of one inflated app bar so that screens read them as fields instead of looking
 * them up again. bind takes the app bar's root, finds each child by id and passes the results to
 * the constructor in declaration order. Most views must exist. Only titleContainer, closeButton,
 * menuIcon and ivOptions may be missing, and they are then null.
 */
package app.userform

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.play66.tean.R

/**
 * Binding of the stream list's app bar (layout include_app_bar): title or radio title, back and
 * close buttons, category bar, menu, options, filter, grid toggle and the search row.
 */
class IncludeAppBarBinding(
    val root: View,
    val titleText: TextView,
    val titleContainer: View?,
    val radioTitle: TextView,
    val backButton: ImageView,
    val closeButton: ImageView?,
    val categoryBar: View,
    val menuIcon: ImageView?,
    val ivOptions: ImageView?,
    val filterButton: ImageView,
    val gridToggle: ImageView,
    val ivSearch: ImageView,
    val searchContainer: View,
    val etSearch: EditText,
    val ivFinalSearch: ImageView
) {
    /**
     * Second name for etSearch: both return the same EditText, the view with id etSearchText.
     */
    val etSearchText: EditText get() = etSearch

    companion object {
        /**
         * requireViewById throws IllegalArgumentException when no view under the given view has
         * the id, so bind fails on the first required view that is missing. The four findViewById
         * lookups return null instead. findViewById searches the given view and its descendants,
         * so the view passed in must contain the whole app bar.
         */
        @JvmStatic
        fun bind(view: View) = IncludeAppBarBinding(
            view,
            ViewCompat.requireViewById<TextView>(view, R.id.titleText),
            view.findViewById<View>(R.id.titleContainer),
            ViewCompat.requireViewById<TextView>(view, R.id.radioTitle),
            ViewCompat.requireViewById<ImageView>(view, R.id.backButton),
            view.findViewById<ImageView>(R.id.closeButton),
            ViewCompat.requireViewById<View>(view, R.id.categoryBar),
            view.findViewById<ImageView>(R.id.menuIcon),
            view.findViewById<ImageView>(R.id.ivOptions),
            ViewCompat.requireViewById<ImageView>(view, R.id.filterButton),
            ViewCompat.requireViewById<ImageView>(view, R.id.gridToggle),
            ViewCompat.requireViewById<ImageView>(view, R.id.ivSearch),
            ViewCompat.requireViewById<View>(view, R.id.searchContainer),
            ViewCompat.requireViewById<EditText>(view, R.id.etSearchText),
            ViewCompat.requireViewById<ImageView>(view, R.id.ivFinalSearch)
        )
    }
}
