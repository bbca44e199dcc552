/*
 * Builds a home screen of movie, series, favourite, playlist and continue-watching sections from
 * LiveData exposed by StreamCatViewModel. setupListeners gives the horizontal rows their layout
 * managers and asks the view model to load categories, favourites and recent lists.
 * observeViewModel watches each list: a non-empty list shows its section and gets a new adapter,
 * and an empty or null list hides the section. Adapter callbacks come back here and go to the view
 * model, and the matching adapters are then notified. onResume uses one-shot flags in RefreshFlags
 * to reload the recent rows.
 */
package app.daltavex

import android.annotation.SuppressLint
import android.content.Intent
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.velbevel.databinding.FragmentHomeBinding
import com.velbevel.devplayer.activities.SeriesDetailActivity
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.devplayer.viewmodels.StreamCatViewModel
import com.play66.tean.R
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.internal.managers.ViewComponentManager
import javax.inject.Inject
import utils.AppUtils
import app.dialog.DialogUtils
import utils.PlayerUtils
import utils.RefreshFlags
import utils.ViewUtils
import listeners.ScrollChangeListener
import pager.PageChangeCallback
import adapters.FavouritePagerAdapter
import adapters.PlaylistAdapter
import adapters.StreamAdapter
import prefs.PreferenceStore
import database.ParentalControlDataBase
import database.StreamDataBase
import helpers.DialogManager
import helpers.PopUpHelper
import extensions.hide
import extensions.show
import interfaces.DialogActionCallback
import interfaces.ParentalCallback
import indicator.IndicatorCallback

@AndroidEntryPoint(BaseFragment::class)
class HomeFragment : Hilt_HomeFragment<FragmentHomeBinding>(FragmentHomeBinding::inflate),
    StreamAdapter.Listener,
    FavouritePagerAdapter.Listener,
    PlaylistAdapter.Listener {
    /**
     * Latest movies emission, null until the first one arrives; the series list below works the
     * same way.
     */
    private var movieList: ArrayList<StreamDataModel>? = null
    private var seriesList: ArrayList<StreamDataModel>? = null
    private var movieAdapter: StreamAdapter? = null
    private var seriesAdapter: StreamAdapter? = null
    /**
     * Latest playlists emission, passed whole to the playlist adapter.
     */
    private var categoryList: ArrayList<CategoryModel>? = null
    /**
     * Continue-watching adapters, replaced on every non-empty emission of their lists.
     */
    private var recentWatchMovieAdapter: StreamAdapter? = null
    private var recentWatchSeriesAdapter: StreamAdapter? = null
    /**
     * Replaced each time setupFavouriteList runs, so onDataChanged notifies only the newest pager
     * adapter.
     */
    private var favouriteAdapter: FavouritePagerAdapter? = null
    /**
     * Created once on the first non-empty playlists emission and reused after that through
     * updateData.
     */
    private var playlistAdapter: PlaylistAdapter? = null
    @Inject
    lateinit var streamDataBase: StreamDataBase
    @Inject
    lateinit var parentalControlDataBase: ParentalControlDataBase
    @Inject
    lateinit var popUpHelper: PopUpHelper
    @Inject
    lateinit var dialogManager: DialogManager
    private val viewModel: StreamCatViewModel by viewModels()

    /**
     * Because the check is `!= true`, a null preference store or a missing key counts as not
     * hidden and the fetch still runs.
     */
    private fun fetchRecentMovies() {
        if (PreferenceStore.prefs?.getBoolean("hideRecentWatchMovie", false) != true) {
            viewModel.fetchRecentMovies()
        }
    }

    private fun fetchRecentSeries() {
        // Series are skipped on TV devices whatever the preference says, so that row only fills on
        // other devices.
        if (PreferenceStore.prefs?.getBoolean("hideRecentWatchSeries", false) != true && !AppUtils.isTvDevice()) {
            viewModel.fetchRecentSeries()
        }
    }

    private fun setupFavouriteList(fav: ArrayList<StreamDataModel>) {
        // Any exception while building the pager is printed and swallowed, so the favourites
        // observer keeps going.
        try {
            val pageChangeCallback = PageChangeCallback()
            favouriteAdapter =
                FavouritePagerAdapter(
                    requireActivity(),
                    fav,
                    streamDataBase,
                    this
                )
            binding.viewPager.adapter = favouriteAdapter
            // The callbacks of an earlier favourites list are dropped before new ones are added.
            binding.viewPager.clearOnPageChangeListeners()
            binding.indicator.attachToPager(binding.viewPager, IndicatorCallback())
            // The adapter and the page-change callback are replaced each time favourites arrive.
            binding.viewPager.addOnPageChangeListener(pageChangeCallback)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun refreshAdapter(type: String?) {
        playlistAdapter?.notifyDataSetChanged()
        when (type) {
            "series" -> seriesAdapter?.notifyDataSetChanged()
            else -> movieAdapter?.notifyDataSetChanged()
        }
    }
    /*-------------Adapter Callback------------*/

    override fun onEmptyClick() {
    }

    override fun onRefresh() {
        viewModel.refresh()
    }

    override fun onSwipeRefresh(b: Boolean) {
        onRefresh()
    }

    override fun onStreamClick(model: StreamDataModel) {
        // A blocked stream with a stored PIN waits for the PIN dialog and opens only in
        // onVerified; cancelling does nothing. A blocked stream with an empty stored PIN opens
        // straight away.
        if (parentalControlDataBase.isBlocked(model.streamType, model.streamId)) {
            val savedPin = parentalControlDataBase.getPin()
            if (savedPin.isNotEmpty()) {
                DialogUtils.showPinDialog(
                    context,
                    parentalControlDataBase,
                    savedPin,
                    object : ParentalCallback {
                        override fun onVerified() {
                            openStream(model)
                        }

                        override fun onCancelled() {}
                    }
                )
                // Returning here stops the stream from opening before the PIN is checked.
                return
            }
        }
        openStream(model)
    }

    private fun openStream(model: StreamDataModel) {
        // Only "movie" and "series" do anything; any other type, null included, is ignored.
        when (model.streamType) {
            "movie" -> PlayerUtils.play(requireActivity(), model, model.streamId, "movie")
            "series" -> {
                val intent = Intent(requireContext(), SeriesDetailActivity::class.java)
                // SeriesDetailActivity gets the type and the whole model as extras, so
                // StreamDataModel has to be storable in an Intent.
                intent.putExtra("type", "series")
                intent.putExtra("model", model)
                requireActivity().startActivity(intent)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before fetching, so each time it is set it causes one reload, on the
        // next resume only.
        if (RefreshFlags.refreshRecentMovies) {
            RefreshFlags.refreshRecentMovies = false
            fetchRecentMovies()
        }
        if (RefreshFlags.refreshRecentSeries) {
            RefreshFlags.refreshRecentSeries = false
            fetchRecentSeries()
        }
    }

    override fun onCategoryTypeChanged(type: String?) {
        // Whatever the type, the movie fetch below runs as well, so "series" or
        // "recent_watch_series" reloads both recent rows.
        when (type) {
            "series", "recent_watch_series" -> fetchRecentSeries()
            else -> fetchRecentMovies()
        }
        fetchRecentMovies()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onDataChanged(data: Int) {
        movieAdapter?.notifyDataSetChanged()
        seriesAdapter?.notifyDataSetChanged()
        favouriteAdapter?.notifyDataSetChanged()
        if (data != initialValue) {
            onRefresh()
        }
    }

    override fun onCategoryClick(categoryModel: CategoryModel) {
        // The cast throws if the context is not Hilt's fragment wrapper, including the null
        // context of a detached fragment.
        viewModel.deletePlaylist(context as ViewComponentManager.FragmentContextWrapper, categoryModel)
    }

    override fun onCategoryLongClick(categoryModel: CategoryModel) {
        viewModel.onCategoryLongClick(context as ViewComponentManager.FragmentContextWrapper, categoryModel)
    }

    override fun onFavouriteClick(model: StreamDataModel) {
        // A null streamType is treated as "movie", so the movie row is the one redrawn.
        viewModel.toggleFavourite(model, "favourite")
        refreshAdapter(model.streamType ?: "movie")
    }

    override fun onRecentClick(model: StreamDataModel) {
        viewModel.saveRecent(model)
        refreshAdapter(model.streamType ?: "movie")
    }

    override fun showOptionsDialog(model: StreamDataModel) {
        // Any action taken in the options dialog reloads everything through onRefresh.
        dialogManager.show(requireContext(), model, object : DialogActionCallback {
            override fun onAction() {
                onRefresh()
            }
        }, null)
    }

    override fun observeViewModel() {
        // The view model can ask for a full reload through this event.
        viewModel.refreshEvent.observe(viewLifecycleOwner) {
            onRefresh()
        }

        // Each non-empty emission builds a new adapter rather than updating the old one, so scroll
        // position in the row is not kept.
        viewModel.movies.observe(viewLifecycleOwner) { movies ->
            movieList = movies
            if (!movies.isNullOrEmpty()) {
                binding.llOuterRecentMovie.show(true)
                movieAdapter = StreamAdapter(
                    movieList!!, requireContext(),
                    "movie", "-1", false, this, popUpHelper
                )
                binding.recyclerViewRecentMovie.adapter = movieAdapter
            } else {
                binding.llOuterRecentMovie.hide(true)
            }
        }

        viewModel.series.observe(viewLifecycleOwner) { series ->
            seriesList = series
            if (!series.isNullOrEmpty()) {
                binding.llOuterRecentSeries.show(true)
                seriesAdapter = StreamAdapter(
                    seriesList!!, requireContext(),
                    "series", "-1", false, this, popUpHelper
                )
                binding.recyclerViewRecentSeries.adapter = seriesAdapter
            } else {
                binding.llOuterRecentSeries.hide(true)
            }
        }

        viewModel.favourites.observe(viewLifecycleOwner) { fav ->
            val combined = arrayListOf<StreamDataModel>()
            if (fav.isNullOrEmpty()) {
                if (!movieList.isNullOrEmpty()) combined.addAll(movieList!!)
                if (!seriesList.isNullOrEmpty()) combined.addAll(seriesList!!)
            } else {
                combined.addAll(fav)
            }
            try {
                // Only a non-empty favourites list shows the backdrop and scroll view and rebuilds
                // the pager; an empty list or an exception hides the backdrop.
                if (!fav.isNullOrEmpty()) {
                    binding.backdropView.show(true)
                    binding.outerNestedScrollView.show(true)
                    setupFavouriteList(fav)
                } else {
                    binding.backdropView.hide(true)
                }
            } catch (e: Exception) {
                binding.backdropView.hide(true)
            }
        }

        viewModel.playlists.observe(viewLifecycleOwner) { playlists ->
            categoryList = playlists
            if (!categoryList.isNullOrEmpty()) {
                binding.llPlaylistView.show(true)
                // The layout manager and adapter are set only once; later emissions change only
                // the adapter's data.
                if (playlistAdapter == null) {
                    playlistAdapter = PlaylistAdapter(
                        requireContext(), "playlist",
                        popUpHelper, this
                    )
                    binding.recyclerViewPlaylist.layoutManager =
                        LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                    binding.recyclerViewPlaylist.adapter = playlistAdapter
                }
                // The empty fallback only matters if categoryList turns null between the check and
                // this call.
                playlistAdapter?.updateData(categoryList ?: arrayListOf())
            } else {
                binding.llPlaylistView.hide(true)
            }
        }

        viewModel.recentWatchMovies.observe(viewLifecycleOwner) { movies ->
            if (!movies.isNullOrEmpty()) {
                // A missing login type falls back to the default string. Only the one value
                // compared below swaps the heading to the continue-watching text; otherwise the
                // layout's own text stays.
                val loginType = PreferenceStore.prefs?.getString("login_type", "xtream code api") ?: "xtream code api"
                if ("xtream code m3u" == loginType) {
                    binding.textContinueWatch.text = getString(R.string.continues_watch)
                }
                binding.recentWatchMovieView.show(true)
                // If the fragment is detached, the section is still shown but no new adapter is
                // attached.
                context?.let { safeContext ->
                    recentWatchMovieAdapter = StreamAdapter(
                        movies, safeContext,
                        "recent_watch_movie", "-4", false, this, popUpHelper
                    )
                    binding.recyclerViewRecentWatchMovie.adapter = recentWatchMovieAdapter
                }
            } else {
                binding.recentWatchMovieView.hide(true)
            }
        }

        viewModel.recentWatchSeries.observe(viewLifecycleOwner) { series ->
            if (!series.isNullOrEmpty()) {
                binding.recentWatchSeriesView.show(true)
                // Unlike the movie row, requireContext throws here if the fragment is detached.
                recentWatchSeriesAdapter = StreamAdapter(
                    series, requireContext(),
                    "recent_watch_series", "-4", false, this, popUpHelper
                )
                binding.recyclerViewRecentWatchSeries.adapter = recentWatchSeriesAdapter
            } else {
                binding.recentWatchSeriesView.hide(true)
            }
        }
    }

    override fun setupListeners() {
        // The view model loads are requested before the layout managers are set. The adapters are
        // attached later by the observers, not here.
        val horizontal = LinearLayoutManager.HORIZONTAL
        binding.outerNestedScrollView.setOnScrollChangeListener(ScrollChangeListener(1, this))
        viewModel.loadMovieCategories()
        viewModel.loadSeriesCategories()
        viewModel.loadFavourites()
        fetchRecentMovies()
        fetchRecentSeries()
        // Devices other than TVs also start a full refresh at startup.
        if (!AppUtils.isTvDevice()) {
            viewModel.refresh()
        }
        ViewUtils.setupView(context, binding.includeNoDataFoundView.root)
        binding.recyclerViewRecentMovie.layoutManager =
            LinearLayoutManager(context, horizontal, false)
        binding.recyclerViewRecentSeries.layoutManager =
            LinearLayoutManager(context, horizontal, false)
        binding.recyclerViewMoviefav.layoutManager =
            LinearLayoutManager(context, horizontal, false)
        binding.recyclerViewRecentWatchMovie.layoutManager =
            LinearLayoutManager(context, horizontal, false)
        binding.recyclerViewRecentWatchSeries.layoutManager =
            LinearLayoutManager(context, horizontal, false)
    }

    companion object {
        /**
         * The value onDataChanged compares against to decide whether a change needs a full
         * refresh.
         */
        private const val initialValue = 0
    }
}
