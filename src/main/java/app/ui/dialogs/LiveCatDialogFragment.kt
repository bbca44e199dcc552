/*
 * Shows a full-screen dialog that lists live categories and their streams, reading and writing the
 * shared static state on BasePlayerActivity (categoryList, streamList, currentCategory,
 * currentStream). When categories arrive, updateSelection picks and scrolls to the current
 * category, rebuilds the category list, then either fetches streams or shows the cached ones. When
 * streams arrive, showStreams rebuilds the stream list. Clicking a category sets currentCategory
 * and fetches its streams. Picking a stream writes the choice back to BasePlayerActivity, notifies
 * streamChangeListener, and dismisses the dialog. popUpHelper must be assigned before any stream
 * list is shown.
 */
package app.ui.dialogs

import app.adapters.CategoryAdapter
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import callbacks.PopUpCallback
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.devplayer.players.exo.BasePlayerActivity
import com.velbevel.devplayer.players.exo.StreamLiveExoIJKPlayerActivity
import com.velbevel.devplayer.viewmodels.StreamCatViewModel
import com.play66.tean.R
import databinding.LiveCatDialogeFragmentBinding
import extensions.ViewExtensions
import helpers.PopUpHelper
import kotlinx.coroutines.launch
import listeners.BackClickListener
import listeners.BackClickListener2
import listeners.PrimaryClickListener
import listeners.SecondaryClickListener
import player.StreamAdapter
import tasks.LoadCategoriesTask
import utils.AppUtils

class LiveCatDialogFragment : BaseBindingDialogFragment<LiveCatDialogeFragmentBinding>(
    LiveCatDialogBindingInflater
) {

    /**
     * Set only in onAttach when the host is a StreamLiveExoIJKPlayerActivity; otherwise it stays
     * null and stream picks notify nobody.
     */
    var streamChangeListener: StreamChangeListener? = null
    var streamAdapter: StreamAdapter? = null
    var categoryAdapter: CategoryAdapter? = null
    /**
     * This must be assigned before showStreams runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var popUpHelper: PopUpHelper
    /**
     * These are lazy so that getString runs on first use, which is after the fragment is attached,
     * rather than at construction.
     */
    private val unCategoryText: String by lazy { getString(R.string.uncategories) }
    private val favouriteText: String by lazy { getString(R.string.favorites) }
    var currentPosition: Int = DEFAULT_POSITION

    interface StreamChangeListener {
        fun onStreamsUpdated()
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }

    private val viewModel: StreamCatViewModel by viewModels()

    override fun setupListeners(): Unit = with(binding) {
        // Each arrow and area gets a click listener built from a numeric code and this fragment.
        ivPrev.setOnClickListener(BackClickListener(16, this@LiveCatDialogFragment))

        ivNext.setOnClickListener(SecondaryClickListener(15, this@LiveCatDialogFragment))

        endLayout.setOnClickListener(BackClickListener2(12, this@LiveCatDialogFragment))

        ivBack.setOnClickListener(PrimaryClickListener(14, this@LiveCatDialogFragment))

        // Giving ivBack focus gives key or remote navigation a starting point.
        ivBack.requestFocus()
    }

    override fun observeViewModel() {
        // A null category list is stored as an empty list, so the loops in updateSelection and
        // showCategories run zero times.
        viewModel.categoriesLiveData.observe(this) { categories ->
            BasePlayerActivity.categoryList = categories ?: arrayListOf()
            updateSelection()
            binding.includeProgressBar.progressBar.visibility = View.GONE
        }
        // Null streams likewise become an empty list before the stream list is rebuilt.
        viewModel.streamsLiveData.observe(this) { streams ->
            BasePlayerActivity.streamList = streams ?: arrayListOf()
            binding.includeProgressBar.progressBar.visibility = View.GONE
            showStreams()
        }
    }

    override fun loadCategories() {
        binding.includeProgressBar.progressBar.visibility = View.VISIBLE
        try {
            // LoadCategoriesTask runs as the coroutine body in the view model's scope. The catch
            // only sees exceptions thrown while launching, and then posts null so the observer
            // still runs and hides the progress bar.
            viewModel.viewModelScope.launch(block = LoadCategoriesTask(viewModel, unCategoryText, favouriteText, null))
        } catch (e: Exception) {
            e.printStackTrace()
            viewModel.postCategories(null)
        }
    }

    fun loadStreams() {
        binding.includeProgressBar.progressBar.visibility = View.VISIBLE
        // A null currentCategory passes a null category id to fetchStreams.
        viewModel.fetchStreams("live", BasePlayerActivity.currentCategory?.categoryId, "live", false)
    }

    fun updateSelection() {
        try {
            // For category id "-3" the search is skipped and the category list scrolls to the top.
            if (BasePlayerActivity.currentCategory?.categoryId == "-3") {
                binding.recyclerViewCat.scrollToPosition(0)
            } else {
                for (i in BasePlayerActivity.categoryList.indices) {
                    val category = BasePlayerActivity.categoryList[i]
                    // The first category whose id matches the current stream's category becomes
                    // current, is marked selected and is scrolled to. For example, a match at
                    // index 2 scrolls to position 2. A null currentStream throws here and is
                    // caught below, which skips the rest.
                    if (category.categoryId == (BasePlayerActivity.currentStream!!.categoryId ?: 0)) {
                        BasePlayerActivity.currentCategory = category
                        category.isSelected = true
                        binding.recyclerViewCat.scrollToPosition(i)
                        break
                    }
                }
            }
            showCategories()

            // An empty cached list triggers a fetch, and the streams observer then calls
            // showStreams.
            if (BasePlayerActivity.streamList.isEmpty()) {
                loadStreams()
            } else {
                ViewExtensions.hide(binding.includeProgressBar.progressBar, true)
                showStreams()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showStreams() = with(binding){
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // A new adapter and layout manager are built on every call, so each call redraws the whole
        // list.
        streamAdapter = StreamAdapter(requireContext(), BasePlayerActivity.streamList, BasePlayerActivity.currentStream, BasePlayerActivity.currentCategory, true, popUpHelper, object :
            PopUpCallback {
            override fun onDismissed() {

            }

            override fun onStreamSelected(
                streamModel: StreamDataModel?,
                categoryModel: CategoryModel?,
                streamList: ArrayList<StreamDataModel>,
                isRefresh: Boolean
            ) {
                // A refresh pick leaves the shared state untouched and only dismisses the dialog.
                if (!isRefresh) {
                    BasePlayerActivity.currentStream = streamModel
                    categoryModel?.let {
                        BasePlayerActivity.currentCategory = it
                    }
                    BasePlayerActivity.streamList = streamList
                    // The listener is notified only while the fragment is still added.
                    if (isAdded) {
                        streamChangeListener?.onStreamsUpdated()
                    }
                }
                dismiss()
            }
        })
        recyclerView.adapter = streamAdapter

        // Scrolls to the current stream. A null currentStream throws NullPointerException, and
        // only the call from updateSelection sits inside a try.
        for (i in BasePlayerActivity.streamList.indices) {
            val model: StreamDataModel = BasePlayerActivity.streamList[i]
            if (BasePlayerActivity.currentStream!!.streamId == model.streamId) {
                recyclerView.scrollToPosition(i)
                break
            }
        }
    }

    fun showCategories() = with(binding){
        recyclerViewCat.layoutManager = LinearLayoutManager(context)
        categoryAdapter = CategoryAdapter(BasePlayerActivity.categoryList, requireContext(), "live", BasePlayerActivity.currentCategory, object : CategoryAdapter.CategoryClickListener {
            override fun onCategoryClick(category: CategoryModel) {
                // A category click replaces currentCategory and refetches, so the stream list
                // redraws when the new data arrives.
                BasePlayerActivity.currentCategory = category
                loadStreams()
            }
        }, false)
        recyclerViewCat.adapter = categoryAdapter

        // With no matching category the list keeps its first position.
        for (i in BasePlayerActivity.categoryList.indices) {
            if (BasePlayerActivity.currentCategory?.categoryId == BasePlayerActivity.categoryList[i].categoryId) {
                recyclerViewCat.scrollToPosition(i)
                break
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // Hosts of any other type are accepted but leave streamChangeListener null.
            if (context is StreamLiveExoIJKPlayerActivity) {
                streamChangeListener = context
            }
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement LogoutUser")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        try {
            // Stores the current stream and category under the keys "model" and "category".
            outState.putParcelable("model", BasePlayerActivity.currentStream)
            outState.putParcelable("category", BasePlayerActivity.currentCategory)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStart() {
        super.onStart()
        // The window exists by onStart, so the full-screen size is applied here.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogAnimationLeftToRight)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)

        dialog.window?.let { window ->
            if (!AppUtils.needsFocus(window.context)) {
                window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            }
            window.attributes?.windowAnimations = R.style.DialogAnimationLeftToRight
            // A transparent background with no dimming keeps whatever is behind the dialog fully
            // visible.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.setDimAmount(0f)
        }

        return dialog
    }
}
