package app.daltavex

import android.app.AlertDialog
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapters.CategoryAdapter
import prefs.PreferenceStore
import utils.AppUtils
import callbacks.PopUpCallback
import com.play66.tean.R
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.devplayer.players.exo.BasePlayerActivity
import utils.PlayerUtils

/* The listeners StreamListFragment sets on its views. */

/** A tap on a category selects it and loads its streams. */
class CategoryClickListener(private val fragment: StreamListFragment) : CategoryAdapter.OnCategoryClickListener {
    override fun onCategoryClick(category: CategoryModel) = fragment.setSelectedCategory(category)
}

/** Index 0: the options icon (stream order, then the list reloads); 1: the close icon (back to the dashboard's home). */
class AppBarClickListener(private val fragment: StreamListFragment, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (index == 0) {
            AlertDialog.Builder(view.context)
                .setTitle(R.string.sort)
                .setSingleChoiceItems(R.array.sort_options, PreferenceStore.prefs?.getInt("sortOrder", 0) ?: 0) { dialog, which ->
                    PreferenceStore.prefs?.edit()?.putInt("sortOrder", which)?.apply()
                    dialog.dismiss()
                    fragment.loadStreams()
                }
                .show()
        } else {
            fragment.activity?.onBackPressed()
        }
    }
}

/**
 * Index 0: the category bar shows or hides the side categories. Index 1: the live layout toggle
 * steps through the live item types 1 (grid with guide), 2 (grid) and 3 (list).
 */
class LayoutToggleClickListener(private val fragment: StreamListFragment, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (index == 0) {
            fragment.binding.sideCategories?.apply { visibility = if (visibility == View.VISIBLE) View.GONE else View.VISIBLE }
        } else {
            val next = (PreferenceStore.prefs?.getInt("liveItemType", 1) ?: 1) % 3 + 1
            PreferenceStore.prefs?.edit()?.putInt("liveItemType", next)?.apply()
            fragment.setupViewToggle()
            fragment.setupLayoutManager()
            fragment.setupAdapter()
        }
    }
}

/** The keyboard's search action runs the search with the typed text. */
class SearchEditorActionListener(private val fragment: StreamListFragment) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId != EditorInfo.IME_ACTION_SEARCH && actionId != EditorInfo.IME_ACTION_DONE) return false
        AppUtils.hideKeyboard(fragment.context, view)
        StreamListFragment.applySearch(fragment, view.text.toString())
        return true
    }
}

/** Filters the streams as the query is typed. */
class SearchTextWatcher(private val fragment: StreamListFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) = StreamListFragment.applySearch(fragment, s?.toString() ?: "")
}

/** Filters the side category list by name. */
class CategorySearchTextWatcher(private val fragment: StreamListFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        val all = fragment.getStreamViewModel().categoriesData.value ?: return
        val query = s?.toString()?.trim() ?: ""
        val shown = ArrayList(all.filter { it.categoryName?.contains(query, true) == true })
        fragment.binding.recyclerViewCategories?.adapter =
            CategoryAdapter(shown, fragment.requireContext(), "", null, CategoryClickListener(fragment), true)
    }
}

/** The search field's go icon runs the search with the typed text. */
class FinalSearchAction(private val fragment: StreamListFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        AppUtils.hideKeyboard(fragment.context, view)
        StreamListFragment.applySearch(fragment, fragment.binding.includeAppBar.etSearch.text.toString())
    }
}

/** The live grid's channel pick: plays it with the shown list for zapping. */
class StreamGridCallback(private val fragment: StreamListFragment) : PopUpCallback {
    override fun onDismissed() {}

    override fun onStreamSelected(
        streamModel: StreamDataModel?,
        categoryModel: CategoryModel?,
        streamList: ArrayList<StreamDataModel>,
        isRefresh: Boolean
    ) {
        val model = streamModel ?: return
        BasePlayerActivity.currentCategory = categoryModel
        BasePlayerActivity.streamList = ArrayList(streamList)
        PlayerUtils.play(fragment.requireActivity(), model, model.streamId, "live")
    }
}

/** Keeps the live grid's empty view in step with its adapter. */
class StreamGridObserver(private val fragment: StreamListFragment) : RecyclerView.AdapterDataObserver() {
    override fun onChanged() = fragment.updateEmptyState(isLive = true)
    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = onChanged()
    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = onChanged()
}
