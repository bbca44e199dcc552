/*
 * Switches the toolbar search between its closed and open states, hiding the soft keyboard first
 * on every tap. Closing hides the search bar, clears the list filter with an empty query and gives
 * focus back to the search icon. Opening empties the text field, focuses it and turns the icon
 * into a cancel button.
 */
package app.daltavex

import android.view.View
import androidx.core.content.ContextCompat
import utils.AppUtils
import com.play66.tean.R

/**
 * Toolbar search button handler: the fragment's isSearchOpen flag is flipped on every tap.
 */
class SearchToggleListener(private val fragment: StreamListFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        AppUtils.hideKeyboard(fragment.context, view)
        if (fragment.isSearchOpen) {
            // The close branch resets the list by applying an empty query, so any earlier filter
            // is dropped.
            fragment.isSearchOpen = !fragment.isSearchOpen
            fragment.binding.includeToolbar.searchContainer.visibility = View.GONE
            StreamListFragment.applySearch(fragment, "")
            fragment.binding.includeToolbar.ivSearch.apply {
                requestFocus()
                requestFocusFromTouch()
                setImageDrawable(
                    ContextCompat.getDrawable(
                        context, R.drawable.ic_search
                    )
                )
            }
        } else {
            fragment.isSearchOpen = !fragment.isSearchOpen
            // When opening, the filter is reapplied only if old text remains, which avoids an
            // extra refresh when the field is already empty.
            if (fragment.binding.includeToolbar.etSearchText.text.toString().length > 0) {
                StreamListFragment.applySearch(fragment, "")
            }
            fragment.binding.includeToolbar.etSearchText.apply {
                setText("")
                isFocusable = true
                requestFocus()
                requestFocusFromTouch()
            }
            fragment.binding.includeToolbar.ivSearch.apply {
                setImageDrawable(
                    ContextCompat.getDrawable(
                        context, R.drawable.ic_cancel
                    )
                )
                // With a D-pad, pressing down from the icon moves focus into the search field.
                nextFocusDownId = R.id.etSearchText
            }
            fragment.binding.includeToolbar.searchContainer.visibility = View.VISIBLE
        }
    }
}
