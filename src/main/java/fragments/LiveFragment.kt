/*
 * Drives a two-pane live view from StreamCatViewModel. When the categories load, they fill the
 * left list, and the first one is selected: it is stored in BasePlayerActivity.currentCategory and
 * fetchStreams asks for its channels. allStreamsData then rebuilds the channel adapter from a copy
 * of the full list, and streamsData pushes filtered results into that adapter. Typing in the
 * search field filters allStreams through filterStreams on the view model's scope.
 */
package fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters.CategoryAdapter
import app.adapters.StreamListAdapter
import app.tasks.filterStreams
import com.play66.tean.R
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.devplayer.players.exo.BasePlayerActivity
import com.velbevel.devplayer.viewmodels.StreamCatViewModel
import databinding.FragmentLiveBinding
import helpers.PopUpHelper
import kotlinx.coroutines.launch

/**
 * Dashboard view 3: the categories beside the channels of the selected one, with the inline search
 * the dashboard's search icon opens.
 */
class LiveFragment : BaseFragment() {

    private val viewModel: StreamCatViewModel by viewModels()
    /**
     * The last full list from allStreamsData; searches filter this list, never the adapter's
     * current contents.
     */
    private var allStreams = ArrayList<StreamDataModel>()
    private var streamAdapter: StreamListAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentLiveBinding.inflate(inflater, container)
        viewBinding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = viewBinding as FragmentLiveBinding
        val type = arguments?.getString("type") ?: "live"
        binding.recyclerViewCategories.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)

        val onCategory = object : CategoryAdapter.OnCategoryClickListener {
            override fun onCategoryClick(category: CategoryModel) {
                // Stored before fetchStreams, so the adapter built from the next allStreamsData
                // emission receives this category's id.
                BasePlayerActivity.currentCategory = category
                viewModel.fetchStreams(type, category.id, category.parentId, false)
            }
        }
        viewModel.categoriesData.observe(viewLifecycleOwner) { categories ->
            val list = categories ?: arrayListOf()
            val first = list.firstOrNull()
            binding.recyclerViewCategories.adapter = CategoryAdapter(list, requireContext(), type, first, onCategory, true)
            // Selects the first category on every emission; an empty list leaves the channel pane
            // as it was.
            first?.let { onCategory.onCategoryClick(it) }
        }
        viewModel.allStreamsData.observe(viewLifecycleOwner) { streams ->
            allStreams = streams ?: arrayListOf()
            // The adapter gets a copy, so changes to its list cannot alter allStreams.
            streamAdapter = StreamListAdapter(ArrayList(allStreams), requireContext(), type, BasePlayerActivity.currentCategory?.id, false, PopUpHelper())
            binding.recyclerView.adapter = streamAdapter
        }
        // Results arriving before the first allStreamsData emission are dropped, since no adapter
        // exists yet.
        viewModel.streamsData.observe(viewLifecycleOwner) { streamAdapter?.updateStreams(it) }

        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Captures the current list, so a query is filtered against the channels present
                // when it was typed, even if allStreams is replaced before the coroutine runs.
                val list = allStreams
                viewModel.viewModelScope.launch { filterStreams(viewModel, s?.toString() ?: "", list, false) }
            }
        })

        viewModel.loadCategoryStreams(
            type, getString(R.string.uncategories), getString(R.string.recent_watch),
            getString(R.string.favorites), getString(R.string.all), false
        )
    }
}
