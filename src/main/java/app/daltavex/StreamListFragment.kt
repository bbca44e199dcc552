/*
 * Shows the streams of one type ("live", "movie", "series" or "radio") with a category list, text
 * search and a column count that adapts to the device. onCreate reads the type and an optional
 * preselected category from the arguments. setupViews then wires the app bar, picks the layout
 * manager, registers observers and calls loadInitialData, which either loads radio streams
 * directly or requests categories. The categories observer auto-selects a category, which triggers
 * loadStreams, and the allStreamsData observer stores the full list and rebuilds the adapter.
 * Search filters that stored list into streamsData or liveStreamsData, which the observers hand to
 * whichever adapter is current.
 */
package app.daltavex

import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.CategoryAdapter
import app.adapters.StreamGridAdapter
import app.adapters.StreamListAdapter
import app.base.BaseBindingFragment
import app.listeners.ActionClickListener
import app.listeners.IndexedClickListener
import app.listeners.SelectorClickListener
import helpers.PopUpHelper
import app.tasks.filterStreams
import app.userform.StreamLayoutBinding
import app.util.AdsUtils
import utils.AppUtils
import prefs.PreferenceStore
import extensions.setDebouncedClickListener
import extensions.setGone
import extensions.setVisible
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.devplayer.viewmodels.StreamCatViewModel
import com.play66.tean.R
import kotlinx.coroutines.launch

class StreamListFragment : BaseBindingFragment<StreamLayoutBinding>(
    inflate = StreamLayoutInflater
) {

    private val viewModel: StreamCatViewModel by viewModels()
    /**
     * Lazy because getString needs an attached context; these titles are first read in
     * loadInitialData.
     */
    private val favoritesTitle: String by lazy { getString(R.string.favorites) }
    private val uncategorizedTitle: String by lazy { getString(R.string.uncategories) }
    private val recentTitle: String by lazy { getString(R.string.recent_watch) }
    private val allTitle:String by lazy { getString(R.string.all) }

    // Logic Variables
    private var type: String = ""
    /**
     * Null until it is set from the "model" argument, by the categories observer's auto-selection,
     * or by the radio setup in loadInitialData.
     */
    private var selectedCategory: CategoryModel? = null
    /**
     * The last list emitted by categoriesData; updateCategories does nothing while it is null or
     * empty.
     */
    private var categories: ArrayList<CategoryModel>? = null
    lateinit var popUpHelper: PopUpHelper
    /**
     * Built for every case except live with liveItemType 1, which uses liveAdapter instead.
     */
    private var streamAdapter: StreamListAdapter? = null
    private var liveAdapter: StreamGridAdapter? = null
    var isSearchOpen = false

    private var handler: Handler? = null
    private var pendingRunnable: Runnable? = null
    private var gridLayoutManager: GridLayoutManager? = null
    private var categoryAdapter: CategoryAdapter? = null
    /**
     * When true, sideCategories is shown (except for radio) and the menu icon is a cross. It also
     * changes the span count in setupLayoutManager.
     */
    var isSmallView = true

    /**
     * Set by setupViewToggle and read by setupLayoutManager. It is false only for live with
     * liveItemType 1.
     */
    private var autoColumns = true
    private var openSearchOnStart = false

    private var isFromActivity = false
    /**
     * Passed to fetchStreams on the first loadStreams call only; every later call passes false.
     */
    private var isFirstLoad = true

    /**
     * The full, unfiltered list from allStreamsData. Every search filters from this list, not from
     * what the adapter currently shows.
     */
    private var allStreams: ArrayList<StreamDataModel> = ArrayList()

    companion object {
        @JvmStatic
        fun applySearch(fragment: StreamListFragment, searchValue: String) {
            // Matches the condition under which setupAdapter builds a StreamGridAdapter. Results
            // therefore go to liveStreamsData, which feeds liveAdapter, and otherwise to
            // streamsData, which feeds streamAdapter. A null prefs counts as liveItemType 1.
            val isLiveGrid = fragment.type == "live" &&
                (PreferenceStore.prefs?.getInt("liveItemType", 1) ?: 1) == 1
            // Before the first allStreamsData emission the list is empty and the search is
            // ignored.
            if (fragment.allStreams.isNotEmpty()) {
                // A blank query restores the full list without filtering; postValue lets the
                // observers receive it on the main thread.
                if (searchValue.isBlank()) {
                    if (isLiveGrid) {
                        fragment.getStreamViewModel().liveStreamsData.postValue(fragment.allStreams)
                    } else {
                        fragment.getStreamViewModel().streamsData.postValue(fragment.allStreams)
                    }
                } else {
                    val model = fragment.getStreamViewModel()
                    val completeList = fragment.allStreams
                    // Filtering runs in viewModelScope, so it is cancelled when the view model is
                    // cleared rather than when the view is destroyed.
                    model.viewModelScope.launch {
                        filterStreams(model, searchValue, completeList, isLiveGrid)
                    }
                }
            }
        }

        @JvmStatic
        fun updateCategories(fragment: StreamListFragment) {
            with(fragment) {
                if (categories.isNullOrEmpty()) {
                    return
                }
                // A new layout manager and adapter are made on every call; if
                // recyclerViewCategories is absent, the ?. calls skip it.
                binding.recyclerViewCategories?.layoutManager = LinearLayoutManager(requireContext())

                val categoryList = categories ?: return

                categoryAdapter = CategoryAdapter(
                    categoryList,
                    requireContext(),
                    type,
                    selectedCategory,
                    CategoryClickListener(fragment),
                    true
                )
                binding.recyclerViewCategories?.adapter = categoryAdapter

                // The list scrolls only for the index whose id equals the selected category's id. With
                // no selection or no match it does not scroll.
                categoryList.forEachIndexed { index, categoryModel ->
                    if (selectedCategory != null){
                        if (selectedCategory?.id == categoryModel.id){
                            binding.recyclerViewCategories?.scrollToPosition(index)
                        }
                    }
                }
            }
        }
    }

    fun loadStreams() {
        binding.includeProgressBar.root.setVisible(true)
        // With no selected category, empty strings are sent for both the id and the parent id.
        getStreamViewModel().fetchStreams(type,selectedCategory?.id ?: "",selectedCategory?.parentId ?: "",isFirstLoad)
        isFirstLoad = false
    }

    fun getStreamViewModel(): StreamCatViewModel {
        return viewModel
    }

    /**
     * A null argument leaves the selection and title unchanged and loads nothing.
     */
    fun setSelectedCategory(category: CategoryModel?) {
        category?.let {
            selectedCategory = it
            binding.includeAppBar.titleText.text = selectedCategory?.categoryName ?: ""
            loadStreams()
        }
    }

    override fun clearBindingRefs() {

    }

    override fun observeViewModel() {
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed.
        getStreamViewModel().categoriesData.observe(viewLifecycleOwner) { data ->
            categories = data
            if (!data.isNullOrEmpty()) {
                // Auto-select a category if none is selected
                if (selectedCategory == null && categories?.isNotEmpty() == true) {
                    // Picks index 1 when there are two or more categories, otherwise index 0; for
                    // example, [A, B, C] selects B and [A] selects A. A category that is already
                    // selected, such as one from the arguments, is kept.
                    selectedCategory = if (categories?.size!! > 1) categories?.get(1) else categories?.get(0)
                }
                // setSelectedCategory calls loadStreams, so every non-empty categories emission
                // reloads the streams.
                setSelectedCategory(selectedCategory)
            }
            updateCategories(this@StreamListFragment)
            // A null or empty list hides the stream list and both category bars.
            setContentVisible(!data.isNullOrEmpty())
            binding.includeProgressBar.root.setGone(true)
        }

        getStreamViewModel().allStreamsData.observe(viewLifecycleOwner) { data ->
            data?.let { allStreams =it }
            binding.includeProgressBar.root.setGone(true)
            setupAdapter() // Call setup with the new data
        }

        getStreamViewModel().streamsData.observe(viewLifecycleOwner) { data ->
            streamAdapter?.updateStreams(data)
        }

        getStreamViewModel().liveStreamsData.observe(viewLifecycleOwner) { data ->
            liveAdapter?.updateStreams(data)
        }
    }

    override fun setupViews() {
        with(binding.includeAppBar) {
            // The options icon is shown only for series, live and movie.
            if (type == "series" || type == "live" || type == "movie") {
                ivOptions?.setVisible(true)
            } else {
                ivOptions?.setGone(true)
            }
            ivOptions?.setOnClickListener(AppBarClickListener(this@StreamListFragment, 0))
            // When opened from an activity, the back button replaces the close button and title
            // container.
            backButton.setVisible(isFromActivity)
            closeButton?.setGone(isFromActivity)
            titleContainer?.setGone(isFromActivity)
            val isRadio = type == "radio"
            // Radio has no categories, so the category bar and side list are hidden and a fixed
            // title is shown.
            if (isRadio) {
                menuIcon?.setGone(true)
                categoryBar.setGone(true)
                binding.sideCategories?.setGone(true)
                radioTitle.text = getString(R.string.radio)
                radioTitle.setVisible(true)
            } else {
                menuIcon?.setVisible(true)
                radioTitle.setGone(true)
            }

            categoryBar.setOnClickListener(LayoutToggleClickListener(this@StreamListFragment, 0))
            filterButton.setOnClickListener(IndexedClickListener(10, this@StreamListFragment))
            isSmallView = PreferenceStore.prefs?.getBoolean("isStreamSmallView", true) ?: true
            updateSmallViewIcon()

            backButton.setOnClickListener(SelectorClickListener(12, this@StreamListFragment))

            menuIcon?.setOnClickListener(ActionClickListener(14, this@StreamListFragment))

            closeButton?.setOnClickListener(AppBarClickListener(this@StreamListFragment, 1))

            etSearch.setOnEditorActionListener(SearchEditorActionListener(this@StreamListFragment))

            etSearch.addTextChangedListener(SearchTextWatcher(this@StreamListFragment))

            binding.etCategorySearch?.addTextChangedListener(CategorySearchTextWatcher(this@StreamListFragment))

            ivSearch.setDebouncedClickListener(SearchToggleListener(this@StreamListFragment))

            ivFinalSearch.setDebouncedClickListener(FinalSearchAction(this@StreamListFragment))
        }

        // setupViewToggle runs first because it sets autoColumns, which setupLayoutManager reads.
        setupViewToggle()
        setupLayoutManager()
        observeViewModel()
        AdsUtils.loadBanner(context, binding.includeNoDataLayout.adContainer)
        loadInitialData()
        // Starting in search mode forces the large view, which hides the side categories and swaps
        // the icon, then simulates a tap on the search icon.
        if (openSearchOnStart) {
            isSmallView = false
            updateSmallViewIcon()
            binding.includeAppBar.ivSearch.performClick()
        }
    }

    /**
     * If the relevant adapter is null, the no-data view keeps its current visibility.
     */
    fun updateEmptyState(isLive: Boolean) {
        if (isLive) {
            liveAdapter?.let {
                binding.includeNoDataLayout.noDataView.setVisible(it.itemCount == 0)
            }
        } else {
            streamAdapter?.let {
                binding.includeNoDataLayout.noDataView.setVisible(it.itemCount == 0)
            }
        }
    }

    fun setupLayoutManager() {
        // Clearing attached views and the recycled pool stops view holders sized for the old span
        // count from being reused.
        binding.recyclerView.removeAllViewsInLayout()
        binding.recyclerView.recycledViewPool.clear()

        val ctx = context
        // This default of 2 stays when there is no context, or when autoColumns is false on a
        // tablet or phone.
        var spanCount = 2
        if (ctx != null) {
            if (autoColumns) {
                var autoSpanCount = try {
                    val dm = ctx.resources.displayMetrics
                    // The screen width in dp is divided by 180 and truncated. For example, 1080 px
                    // at density 2.625 gives about 411 dp, which gives 2.
                    val screenWidthDp = dm.widthPixels / dm.density
                    val minTileDp = 180
                    (screenWidthDp / minTileDp).toInt()
                } catch (_: Exception) {
                    if (AppUtils.isTablet(ctx)) 4 else 3
                }

                // On a tablet, non-TV live with liveItemType other than 3 subtracts 2 (small) or 1
                // (large), and liveItemType 3 adds 1 or 2. Other types subtract 1 (small) or add 2
                // (large). For example, 800 dp gives 4, and movie in small view gives 3.
                if (AppUtils.isTablet(ctx)) {
                    spanCount = if (type == "live" && !AppUtils.isTv()) {
                        if ((PreferenceStore.prefs?.getInt("liveItemType", 1) ?: 1) != 3) {
                            autoSpanCount - (if (isSmallView) 2 else 1)
                        } else {
                            autoSpanCount + (if (isSmallView) 1 else 2)
                        }
                    } else {
                        autoSpanCount + (if (isSmallView) -1 else 2)
                    }
                } else {
                    // On a phone, a 411 dp screen gives 2. Movie then becomes 3 in small view or 4
                    // in large view. Non-TV live with liveItemType 2 becomes 1 in small view and
                    // stays 2 in large view.
                    if (AppUtils.isPhone(ctx)) {
                        if (type == "live" && !AppUtils.isTv()) {
                            if ((PreferenceStore.prefs?.getInt("liveItemType", 1) ?: 1) != 3) {
                                if (isSmallView) autoSpanCount--
                            } else if (isSmallView) {
                                autoSpanCount++
                            } else {
                                autoSpanCount += 2
                            }
                        } else if (isSmallView) {
                            autoSpanCount++
                        } else {
                            autoSpanCount += 2
                        }
                    } else if (type == "live") {
                        if ((PreferenceStore.prefs?.getInt("liveItemType", 1) ?: 1) == 3) {
                            autoSpanCount++
                        }
                    } else {
                        autoSpanCount++
                    }
                    spanCount = autoSpanCount
                }
            } else if (!AppUtils.isTablet(ctx) && !AppUtils.isPhone(ctx)) {
                spanCount = 1
            }
            // This clamp catches narrow tablets, where subtracting 2 from 1 would give -1.
            if (spanCount <= 0) {
                spanCount = 1
            }
        }

        gridLayoutManager = GridLayoutManager(context, spanCount)
        binding.recyclerView.layoutManager = gridLayoutManager
    }

    fun updateSmallViewIcon() {
        context?.let {
            binding.includeAppBar.menuIcon?.setImageDrawable(
                ContextCompat.getDrawable(
                    it, if (isSmallView) R.drawable.ic_cross
                    else R.drawable.ic_menu_unselected
                )
            )
        }
        if (type != "radio") {
            binding.sideCategories?.setVisible(isSmallView)
        }
    }

    fun setupAdapter() {
        // Only live with liveItemType 1 gets the grid adapter, and this branch returns early.
        if (type == "live") {
            val liveItemType = PreferenceStore.prefs?.getInt("liveItemType", 1) ?: 1
            if (liveItemType == 1) {
                setContentVisible(true)
                // The adapter gets its own ArrayList, so changes to its list do not alter
                // allStreams.
                val mutableList = ArrayList<StreamDataModel>()
                mutableList.addAll(allStreams)
                liveAdapter = StreamGridAdapter(
                    requireContext(),
                    mutableList,
                    null,
                    selectedCategory,
                    false,
                    popUpHelper,
                    StreamGridCallback(this)
                )
                binding.recyclerView.adapter = liveAdapter
                updateEmptyState(isLive = true)
                liveAdapter?.registerAdapterDataObserver(StreamGridObserver(this))
                return
            }
        }

        val mutableList = ArrayList<StreamDataModel>()
        mutableList.addAll(allStreams)

        setContentVisible(true)
        streamAdapter = StreamListAdapter(
            streams = mutableList,
            context = requireContext(),
            type = type,
            catId = selectedCategory?.id,
            isSearch = true,
            popUpHelper = popUpHelper
        )
        // The pool is cleared because holders from a previously set adapter of another type must
        // not be reused.
        binding.recyclerView.recycledViewPool.clear()
        binding.recyclerView.adapter = streamAdapter
        updateEmptyState(isLive = false)
        streamAdapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = updateEmptyState(isLive = false)
            override fun onItemRangeChanged(
                positionStart: Int,
                itemCount: Int,
                payload: Any?
            ) {
                // The payload variant calls the two-argument variant, which calls onChanged, so
                // updateEmptyState runs twice for each payload change.
                onItemRangeChanged(positionStart, itemCount)
                updateEmptyState(isLive = false)
            }

            override fun onItemRangeInserted(
                positionStart: Int,
                itemCount: Int
            ) = updateEmptyState(isLive = false)

            override fun onItemRangeRemoved(
                positionStart: Int,
                itemCount: Int
            ) = updateEmptyState(isLive = false)

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                onChanged()
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                updateEmptyState(isLive = false)
            }
        })
    }

    fun setupViewToggle() {
        val liveItemType = PreferenceStore.prefs?.getInt("liveItemType", 1) ?: 1
        // liveItemType 1 turns autoColumns off, but the non-live branch below sets it back to
        // true.
        autoColumns = liveItemType != 1

        if (type == "live") {
            binding.includeAppBar.gridToggle.visibility = View.VISIBLE
            context?.let {
                binding.includeAppBar.gridToggle.setImageDrawable(
                    ContextCompat.getDrawable(
                        it, when (PreferenceStore.prefs?.getInt("liveItemType", 1) ?: 1) {
                            1 -> R.drawable.ic_grid_epg
                            3 -> R.drawable.ic_list_view
                            else -> R.drawable.ic_grid_view
                        }
                    )
                )
            }
        } else {
            autoColumns = true
            binding.includeAppBar.gridToggle.visibility = View.GONE
        }

        // The listener is attached even when the toggle is hidden for non-live types.
        binding.includeAppBar.gridToggle.setOnClickListener(LayoutToggleClickListener(this, 1))
    }

    /**
     * Showing content never reveals sideCategories, since updateSmallViewIcon controls that.
     * Hiding content always hides it, and for radio the category bar stays hidden either way.
     */
    fun setContentVisible(isVisible: Boolean) {
        if (isVisible) {
            binding.recyclerView.visibility = View.VISIBLE
            if (type != "radio") {
                binding.includeAppBar.categoryBar.visibility = View.VISIBLE
            }
        } else {
            binding.recyclerView.setGone(true)
            binding.includeAppBar.categoryBar.visibility = View.GONE
            binding.sideCategories?.visibility = View.GONE
        }
    }

    fun loadInitialData() {
        if (type == "radio") {
            // Radio skips category loading and uses a fixed category, whose id and parentId are
            // passed to fetchStreams by loadStreams.
            selectedCategory = CategoryModel().apply {
                id = "-6"
                categoryName = getString(R.string.radio)
                parentId = "radio"
            }
            loadStreams()
        } else {
            binding.includeProgressBar.root.setVisible(true)
            // The progress bar shown here is hidden by the categories observer once data arrives.
            getStreamViewModel().loadCategoryStreams(
                streamType = type, uncategorizedTitle,recentTitle,favoritesTitle,allTitle, isSeries = false
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        popUpHelper = PopUpHelper()

        savedInstanceState?.let { bundle ->
            type = bundle.getString("type") ?: "movie"
        }

        // On API 33 and above, the class-typed getParcelable overload is used.
        selectedCategory = if (AppUtils.isTiramisu()) {
            arguments?.getParcelable("model", CategoryModel::class.java)
        } else {
            arguments?.getParcelable("model")
        }

        // A category argument takes priority: its streamType decides the type, otherwise the
        // "type" argument is used, with "movie" as the default in both cases.
        type = if (selectedCategory == null) {
            arguments?.getString("type") ?: "movie"
        } else {
            selectedCategory?.streamType ?: "movie"
        }

        isFromActivity = arguments?.getBoolean("is_from_activity", false) ?: false
        openSearchOnStart = arguments?.getBoolean("action_search", false) ?: false
    }

    override fun onResume() {
        super.onResume()
        // Both ad containers are hidden on every resume.
        binding.rlAds.visibility = View.GONE
        binding.rlAds2?.visibility = View.GONE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
}
