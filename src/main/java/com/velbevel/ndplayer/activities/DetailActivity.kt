/*
 * Shows the files of one folder, passed in the intent as "model", in a list or grid that can be
 * switched, sorted and filtered by search text. ActivityDetailInflater builds the view binding and
 * fails fast if a required child view is missing. Each onResume calls loadVideos, which shows the
 * progress bar and asks AppViewModel.loadFiles for the folder. The loadFolder observer then hides
 * the progress bar, rebuilds the adapter and sets the empty state. The layout and sort choices are
 * stored in the preferences "videodetailviewtype" and "videodetailsort".
 */
package com.velbevel.ndplayer.activities

import adapters.FileAdapter
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseActivity
import com.velbevel.ndplayer.models.FileModel
import com.velbevel.ndplayer.models.FolderModel
import com.velbevel.ndplayer.viewmodels.AppViewModel
import com.play66.tean.R
import databinding.ActivityDetailBinding
import databinding.IncludeAppBarBinding
import databinding.IncludeProgressBarBinding
import app.userform.NoDataLayoutBinding
import app.dialog.DialogUtils
import extensions.gone
import extensions.visible
import listeners.SortSelectedListener
import prefs.PreferenceStore
import views.ViewFinder

/**
 * Inflates activity_detail without a parent and looks up each required child in a fixed order. The
 * first one missing decides the reported id.
 */
object ActivityDetailInflater : (LayoutInflater) -> ActivityDetailBinding {
    override fun invoke(inflater: LayoutInflater): ActivityDetailBinding {
        val view = inflater.inflate(R.layout.activity_detail, null, false)
        // id of the child view that is checked next, reported if it is missing
        var missingId = R.id.includeAppBar
        val appBarView = ViewFinder.findChildView(view, R.id.includeAppBar)
        if (appBarView != null) {
            val appBar = IncludeAppBarBinding.bind(appBarView)
            missingId = R.id.includeNoDataLayout
            val noDataView = ViewFinder.findChildView(view, R.id.includeNoDataLayout)
            if (noDataView != null) {
                val noData = NoDataLayoutBinding.bind(noDataView)
                missingId = R.id.includeProgressBar
                val progressView = ViewFinder.findChildView(view, R.id.includeProgressBar)
                if (progressView != null) {
                    val progress = IncludeProgressBarBinding.bind(progressView)
                    missingId = R.id.recyclerView
                    val recyclerView = ViewFinder.findChildView(view, R.id.recyclerView) as RecyclerView?
                    if (recyclerView != null) {
                        missingId = R.id.rlAds
                        val rlAds = ViewFinder.findChildView(view, R.id.rlAds) as RelativeLayout?
                        if (rlAds != null) {
                            // The root view is cast to ConstraintLayout, so a different root type
                            // throws a ClassCastException here.
                            return ActivityDetailBinding(
                                view as ConstraintLayout, appBar, noData, progress, recyclerView, rlAds
                            )
                        }
                    }
                }
            }
        }
        // Reached when any lookup returned null. For example, if every view but rlAds was found,
        // missingId is still R.id.rlAds.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}

class DetailActivity : BaseActivity<ActivityDetailBinding>(ActivityDetailInflater),
    View.OnClickListener {

    private val viewModel: AppViewModel by viewModels()
    private var adapter: FileAdapter? = null
    /**
     * Holds the latest list delivered by the loadFolder observer.
     */
    var fileModels: ArrayList<FileModel>? = null
    var position = 0
    /**
     * Without a "model" extra, folderId stays "" and contentType stays "type_video" when loadFiles
     * is called.
     */
    var folderId = ""
    var contentType = "type_video"

    override fun initListeners() {
        binding.includeAppBar.apply {
            ivBack.setOnClickListener(this@DetailActivity)
            ivGridView.setOnClickListener(this@DetailActivity)
            ivListView.setOnClickListener(this@DetailActivity)
            ivSort.setOnClickListener(this@DetailActivity)
            ivSearch.setOnClickListener(this@DetailActivity)
            ivSearchCancel.setOnClickListener(this@DetailActivity)
        }
    }

    override fun observeData() {
        viewModel.loadFolder.observe(this) { files ->
            fileModels = files
            binding.includeProgressBar.progressBar.gone(true)
            showFiles(files)
            // A null or empty list counts as no data.
            showEmptyState(!files.isNullOrEmpty())
        }
    }

    override fun initView() {
        // A missing extra yields null, and the defaults above are then kept.
        val model = intent.getParcelableExtra("model") as FolderModel?
        model?.let { folderModel ->
            contentType = folderModel.type
            binding.includeAppBar.tvTitle.text = folderModel.folderName
            folderId = folderModel.folderId
        }

        // Sets the switch icons from the stored layout before any data arrives.
        updateViewType()
        loadAds(binding.rlAds, null)

    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.ivBack -> onBackPressed()
            R.id.ivGridView -> {
                PreferenceStore.editor?.apply {
                    putBoolean("videodetailviewtype", true)
                    apply()
                }
                // The layout manager is chosen only in showFiles, so the list must reload for the
                // new layout to take effect.
                updateViewType()
                loadVideos()
            }

            R.id.ivListView -> {
                PreferenceStore.editor?.apply {
                    putBoolean("videodetailviewtype", false)
                    apply()
                }
                updateViewType()
                loadVideos()
            }

            R.id.ivSort -> {
                // Falls back to 0 when the preference store or the key is absent.
                val selectedItem = PreferenceStore.prefs?.getInt("videodetailsort", 0) ?: 0
                DialogUtils.showSortDialog(this, selectedItem, object : SortSelectedListener {
                    override fun onSelected(position: Int) {
                        PreferenceStore.editor?.apply {
                            // The choice is stored before reloading, so anything that reads
                            // "videodetailsort" during the reload sees the new value.
                            putInt("videodetailsort", position)
                            apply()
                        }
                        this@DetailActivity.loadVideos()
                    }
                })
            }

            R.id.ivSearch -> {
                binding.includeAppBar.titleContainer.gone(true)
                binding.includeAppBar.searchContainer.visible(true)
            }

            R.id.ivSearchCancel -> {
                binding.includeAppBar.titleContainer.visible(true)
                binding.includeAppBar.searchContainer.gone(true)
                // Clears the adapter's filter and the search box. setText also fires the attached
                // TextWatcher, which filters with an empty string again.
                adapter?.filter?.filter("")
                binding.includeAppBar.etSearch.setText("")
            }
        }
    }

    fun showEmptyState(hasData: Boolean) {
        binding.apply {
            recyclerView.visible(hasData)
            // The same flag goes to the list and the no-data view, so exactly one of them is
            // shown. The sorry image is set only in the empty case.
            includeNoDataLayout.noDataView.gone(hasData)
            if (!hasData) includeNoDataLayout.ivNoData.setImageResource(R.drawable.sorrygif)
        }
    }

    /** The files in a list, or a grid of one column per 180dp plus one ("videodetailviewtype"). */
    private fun showFiles(files: ArrayList<FileModel>) {
        val recyclerView = binding.recyclerView
        recyclerView.layoutManager = if (PreferenceStore.prefs?.getBoolean("videodetailviewtype", false) == true) {
            // For example, a 1080-pixel-wide screen at density 3.0 is 360dp wide; 360 / 180 = 2,
            // plus one gives 3 columns.
            GridLayoutManager(this, (resources.displayMetrics.run { widthPixels / density } / 180).toInt() + 1)
        } else {
            LinearLayoutManager(this)
        }
        // The fresh adapter is unfiltered even if the search box still holds text, until that text
        // changes.
        adapter = FileAdapter(this, files, contentType)
        recyclerView.adapter = adapter
    }

    fun updateViewType() {
        val appBar = binding.includeAppBar
        appBar.viewTypeContainer.visible(true)

        val isGridView = PreferenceStore.prefs?.getBoolean("videodetailviewtype", false) ?: false
        val listIcon = appBar.ivListView
        val gridIcon = appBar.ivGridView

        // Only the icon for the other layout is shown. In list mode the grid icon is visible, and
        // tapping it switches to grid.
        if (!isGridView) {
            gridIcon.visible(true)
            listIcon.gone(true)
        } else {
            listIcon.visible(true)
            gridIcon.gone(true)
        }

        val searchWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Text typed before the first load has no adapter to filter and is not reapplied
                // once one appears.
                if (adapter != null) {
                    adapter?.filter?.filter(s.toString())
                }
            }

            override fun afterTextChanged(s: Editable) {
            }
        }

        appBar.etSearch.addTextChangedListener(searchWatcher)
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes the folder after returning from another screen.
        loadVideos()
    }

    fun loadVideos() {
        // The progress bar is shown and the no-data view hidden until the loadFolder observer
        // decides which to show.
        binding.includeProgressBar.progressBar.visible(true)
        binding.includeNoDataLayout.noDataView.gone(true)
        viewModel.loadFiles(contentType, folderId)
    }
}
