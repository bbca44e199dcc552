/*
 * Shows media folders of one media type as a list or grid, with a search bar that filters them.
 * The type comes from the saved state or the "type" argument and chooses the title; each onResume
 * and each pull-to-refresh calls loadFolders, which shows the progress view and asks AppViewModel
 * for folders. The folders observer then hides progress, switches between the list and the no-data
 * view and rebuilds the adapter through setupRecyclerView. The list/grid choice is an int under
 * "folderviewtype" in PreferenceStore, read by both setupRecyclerView and updateViewTypeIcons.
 */
package app.folders

import adapters.FolderAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velbevel.ndplayer.models.FolderModel
import com.velbevel.ndplayer.viewmodels.AppViewModel
import com.play66.tean.R
import dagger.hilt.android.AndroidEntryPoint
import app.userform.FragmentFoldersBinding
import extensions.gone
import extensions.visiable
import prefs.PreferenceStore
import utils.initRecyclerView
import java.util.ArrayList

@AndroidEntryPoint(BaseFragment::class)
internal class FolderFragment : Hilt_FolderFragment<FragmentFoldersBinding>(FragmentFoldersBinding::inflate) {
    /**
     * Last list from the view model; null until the first emission, which setupRecyclerView treats
     * as empty.
     */
    private var folderList: ArrayList<FolderModel>? = null

    private var adapter: FolderAdapter? = null

    private val viewModel by viewModels<AppViewModel>()

    /**
     * Any value other than type_video gets the audio title; the same string goes to the view model
     * and the adapter.
     */
    private var mediaType: String = "type_video"
    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A saved state takes precedence over the fragment arguments
        val bundle = savedInstanceState ?: arguments
        // A missing bundle or key falls back to type_video.
        mediaType = bundle?.getString("type") ?: "type_video"
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps the media type across recreation, read back first in onCreate.
        outState.putString("type", mediaType)
    }

    override fun setupViews() {
        binding.includeAppBar.tvTitle.text  = if (mediaType == "type_video") {
            requireContext().getString(R.string.videos)
        } else {
            getString(R.string.audio)
        }

        binding.swipeRefreshLayout.setOnRefreshListener {
            loadFolders()
        }

        updateViewTypeIcons()
    }

    override fun setupClickListeners() {
        binding.includeAppBar.apply {
            ivList.setOnClickListener {
                // The choice is saved before setupRecyclerView and updateViewTypeIcons read it
                // back.
                PreferenceStore.sharedPreferences?.edit()?.putInt("folderviewtype", 0)?.apply()
                setupRecyclerView()
                updateViewTypeIcons()
            }

            ivGrid.setOnClickListener {
                PreferenceStore.sharedPreferences?.edit()?.putInt("folderviewtype", 1)?.apply()
                setupRecyclerView()
                updateViewTypeIcons()
            }

            ivSearch.setOnClickListener {
                if (llSearch.isVisible) {
                    llSearch.gone(true)
                } else {
                    llSearch.visiable(true)
                }
                // Clearing the text on each toggle also runs the watcher below with an empty
                // query.
                etSearch.setText("")
            }

            ivHideKeyboard.setOnClickListener {
                val inputMethodManager =
                    requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                inputMethodManager?.hideSoftInputFromWindow(etSearch.windowToken, 0)
            }

            ivClearSearch.setOnClickListener {
                etSearch.setText("")
            }

            ivBack?.setOnClickListener {
                activity?.onBackPressed()
            }

            etSearch?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // The adapter field is read at each keystroke, so the filter goes to whichever
                    // adapter setupRecyclerView built last.
                    adapter?.filter?.filter(s.toString())
                }

                override fun afterTextChanged(s: Editable) {}
            })
        }
    }

    override fun onResume() {
        super.onResume()
        loadFolders()
    }

    private fun loadFolders() {
        binding.includeProgressBar.progressLayout.visiable(true)
        binding.includeNoDataFoundView.noDataLayout.gone(true)
        viewModel.loadFolders(mediaType)
    }

    override fun observeData() {
        viewModel.folders.observe(viewLifecycleOwner) { list ->
            folderList = list
            // Only a load started by pull-to-refresh ends with the toast; loads from onResume
            // leave isRefreshing false.
            if (binding.swipeRefreshLayout.isRefreshing) {
                binding.swipeRefreshLayout.isRefreshing = false
                Toast.makeText(context, getString(R.string.refreshed_video_sucessfully), Toast.LENGTH_SHORT).show()
            }
            binding.includeProgressBar.progressLayout.gone(true)
            // A null or empty list shows the no-data view instead of the recycler.
            val hasFolders = !folderList.isNullOrEmpty()
            binding.recyclerView.visiable(hasFolders)
            binding.includeNoDataFoundView.noDataLayout.gone(hasFolders)

            // The adapter is rebuilt on every emission.
            setupRecyclerView()
        }
    }

    @SuppressLint("RestrictedApi")
    private fun setupRecyclerView() {
        // Returns early when detached, since the layout managers and adapter need a context.
        val context = context ?: return

        val viewType = PreferenceStore.sharedPreferences?.getInt("folderviewtype", 0) ?: 0
        if (viewType == 0) {
            binding.recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        } else {
            val displayMetrics = context.resources.displayMetrics
            val dpWidth = displayMetrics.widthPixels / displayMetrics.density
            // One column per full 180 dp plus one: a 1080 px wide screen at density 3 is 360 dp,
            // so 2 + 1 = 3 columns; under 180 dp gives 1.
            val scalingFactor = (dpWidth / 180).toInt()
            binding.recyclerView.layoutManager = GridLayoutManager(context, scalingFactor + 1)
        }

        binding.recyclerView.initRecyclerView()

        val currentList = folderList ?: arrayListOf()
        adapter = FolderAdapter(context, currentList, mediaType)
        binding.recyclerView.adapter = adapter
    }

    private fun updateViewTypeIcons() {
        val viewType = PreferenceStore.sharedPreferences?.getInt("folderviewtype", 0) ?: 0

        binding.includeAppBar.llViewType.visiable(true)
        if (viewType == 0) {
            // Each mode shows the icon of the other mode, so list mode shows the grid icon.
            binding.includeAppBar.ivGrid.visiable(true)
            binding.includeAppBar.ivList.gone(true)
        } else {
            binding.includeAppBar.ivGrid.gone(true)
            binding.includeAppBar.ivList.visiable(true)
        }
    }
}
