/*
 * Shows the categories of the type argument (movie by default) in a three-column grid fed by
 * StreamCatViewModel. onViewCreated registers the observer before calling loadCategoryStreams, so
 * the grid fills when categoriesData emits. A tap starts StreamFragmentActivity with the type and
 * the tapped category as extras.
 */
package fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.CategoryAdapter
import com.play66.tean.R
import com.velbevel.devplayer.activities.StreamFragmentActivity
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.viewmodels.StreamCatViewModel

/** Dashboard's category-only view: a grid of the type's categories; a tile opens its streams. */
class CategoryFragment : BaseFragment() {

    private val viewModel: StreamCatViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val recyclerView = inflater.inflate(R.layout.fragment_category, container, false) as RecyclerView
        // Stored so BaseFragment can clear it in onDestroyView; the inflated root is itself the
        // RecyclerView.
        viewBinding = recyclerView
        return recyclerView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view as RecyclerView
        val type = arguments?.getString("type") ?: "movie"
        recyclerView.layoutManager = GridLayoutManager(context, 3)
        val onCategory = object : CategoryAdapter.OnCategoryClickListener {
            override fun onCategoryClick(category: CategoryModel) {
                startActivity(
                    Intent(requireContext(), StreamFragmentActivity::class.java)
                        .putExtra("type", type)
                        .putExtra("model", category)
                )
            }
        }
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed. Each emission
        // builds a new adapter, and a null list shows an empty grid.
        viewModel.categoriesData.observe(viewLifecycleOwner) { categories ->
            recyclerView.adapter = CategoryAdapter(categories ?: arrayListOf(), requireContext(), type, null, onCategory, false)
        }
        // The localized labels for the uncategorised, recent, favourites and all entries are
        // handed to the view model together with the type.
        viewModel.loadCategoryStreams(
            type, getString(R.string.uncategories), getString(R.string.recent_watch),
            getString(R.string.favorites), getString(R.string.all), false
        )
    }
}
