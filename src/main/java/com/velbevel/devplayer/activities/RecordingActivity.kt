/*
 * Shows recorded or downloaded files, chosen by the launching intent's action, as a list or grid
 * with live search filtering. initData reads the type and wires up search. It loads files straight
 * away only if permission is already granted; otherwise onRequestPermissionsResult calls
 * fetchFiles once the helper reports a grant. fetchFiles shows the progress bar, observes the view
 * model's files through RecordingObserver, and then asks the view model to load the type.
 * updateList renders whatever fileList holds, and both search paths filter through the current
 * adapter.
 */
package com.velbevel.devplayer.activities

import adapters.FileAdapter
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.velbevel.ndplayer.models.FileModel
import com.velbevel.ndplayer.viewmodels.AppViewModel
import com.play66.tean.R
import databinding.ActivityRecordingBinding
import extensions.gone
import extensions.observeLiveData
import extensions.visible
import views.ViewFinder
import prefs.PreferenceStore
import base.BaseActivity
import ui.PermissionResultCallback
import ui.PrimaryClickListener
import ui.QuaternaryClickListener
import ui.RecordingClickListener
import ui.RecordingClickListener2
import ui.RecordingObserver
import ui.SecondaryClickListener
import ui.ViewClickListener
import utils.PermissionHelper
import utils.UiHelper

class RecordingActivity :
    BaseActivity<ActivityRecordingBinding>(ActivityRecordingBinding::inflate) {


    private val viewModel: AppViewModel by viewModels()
    var fileList: ArrayList<FileModel>? = null
    var adapter: FileAdapter? = null
    /**
     * "Downloads" selects the download title. Any other value keeps the recording title, and the
     * value is passed to loadRecordings either way.
     */
    var type: String = "Recording"

    override fun setupViewModel() {}


    override fun onResume() {
        super.onResume()
        loadBanner(binding.rlAds,binding.rlAds2)
    }

    override fun initViews() {
        binding.includeAppBar.ivListView.setOnClickListener(SecondaryClickListener(8, this))
        binding.includeAppBar.ivGridView.setOnClickListener(RecordingClickListener2(this, 0))

        binding.includeAppBar.ivBack.setOnClickListener(QuaternaryClickListener(6, this))
        binding.includeAppBar.ivFilter.setOnClickListener(RecordingClickListener(this, 1))

        binding.includeAppBar.ivSearch.setOnClickListener(PrimaryClickListener(8, this))
        binding.includeAppBar.ivDownload.setOnClickListener(ViewClickListener(binding.includeAppBar, 0))

        binding.includeAppBar.ivSort.setOnClickListener(RecordingClickListener2(this, 1))
    }

    override fun initData() {
        // An intent without an action is treated as "Recording".
        type = intent.action ?: "Recording"

        setupSearch()

        binding.includeAppBar.tvTitle.text = if (type == "Downloads") {
            getString(R.string.download)
        } else {
            getString(R.string.recording)
        }
        // A view keeps a single click listener, so whichever of this assignment and the one in
        // initViews runs later is the one that stays.
        binding.includeAppBar.ivBack.setOnClickListener(RecordingClickListener(this, 0))
        binding.includeProgressBar.llProgressBar.gone(true)
        if (PermissionHelper.isGranted(this)) {
            fetchFiles()
        }
    }


    /**
     * Registered as a property initializer so registration happens while the activity is being
     * constructed, before it starts, as the result API requires.
     */
    val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), PermissionResultCallback(1, this))

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val hasGranted = PermissionHelper.handleResult(
            requestCode = requestCode,
            permissions = permissions,
            grantResults = grantResults,
            activity = this,
            launcher = permissionLauncher
        )
        // Files are loaded only when the helper reports that permission was granted.
        if (hasGranted) fetchFiles()
    }

    fun fetchFiles() {
        binding.includeProgressBar.llProgressBar.visible(true)

        // The observer is attached before the load call so the result of that load reaches it.
        viewModel.files.observeLiveData(this, RecordingObserver(this, 1))

        viewModel.loadRecordings(type)
    }

    fun resetSearch() {
        binding.includeAppBar.llTitleView.visibility = View.VISIBLE
        binding.includeAppBar.llCloseSearch.visibility = View.GONE
        // Filtering with an empty string restores the full list. This does nothing if no adapter
        // has been built yet.
        adapter?.let { FileAdapter.FileFilter(it).filter("") }
        binding.includeAppBar.etSearch.setText("")

    }

    /**
     * true shows the list and hides the no-data view. false does the reverse and fills in the
     * no-data view. The progress bar is hidden in both cases.
     */
    fun setLoadingState(isLoaded: Boolean) {
        binding.includeProgressBar.llProgressBar.gone(true)
        binding.recyclerView.visible(isLoaded)
        binding.includeNoDataFoundView.includeNoDataFoundView.gone(isLoaded)
        if (!isLoaded) UiHelper.showNoDataView(this, binding.includeNoDataFoundView.ivWatchVideo)
    }

    fun updateList() {
        if (!fileList.isNullOrEmpty()) {
            setLoadingState(true)
            // A false preference gives a vertical list and true gives a grid. A null prefs counts
            // as false.
            val isList = PreferenceStore.prefs?.getBoolean("videodetailviewtype", false) ?: false
            binding.recyclerView.layoutManager = if (!isList) {
                LinearLayoutManager(this)
            } else {
                val displayMetrics = resources.displayMetrics
                // Converts the width to dp and allows one column per 180 dp, plus one. For
                // example, 1080 px at density 3 gives 360 dp, 360 / 180 = 2, plus 1 = 3 columns.
                val spanCount =
                    (displayMetrics.widthPixels / displayMetrics.density / 180).toInt() + 1
                GridLayoutManager(this, spanCount)
            }
            ViewFinder.disableAnimations(binding.recyclerView)
            // The !! relies on the isNullOrEmpty check above. A new adapter is built each time, so
            // any earlier search filter is dropped.
            adapter = FileAdapter(this, fileList!!, "video")
            binding.recyclerView.adapter = adapter

        } else {
            setLoadingState(false)
        }
    }

    fun setupSearch() {
        binding.includeAppBar.llSearchView.visibility = View.VISIBLE
        val isList = PreferenceStore.prefs?.getBoolean("videodetailviewtype", false) ?: false

        // Shows the icon for the mode the user can switch to: the grid icon while in list mode and
        // the list icon while in grid mode.
        if (!isList) {
            binding.includeAppBar.ivGridView.visibility = View.VISIBLE
            binding.includeAppBar.ivListView.visibility = View.GONE
        } else {
            binding.includeAppBar.ivGridView.visibility = View.GONE
            binding.includeAppBar.ivListView.visibility = View.VISIBLE
        }

        binding.includeAppBar.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable) {}
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // Filters on every keystroke. Typing before an adapter exists has no effect.
                charSequence.toString().let { query -> adapter?.let { fileAdapter -> FileAdapter.FileFilter(fileAdapter).filter(query) } }

            }
        })

    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
