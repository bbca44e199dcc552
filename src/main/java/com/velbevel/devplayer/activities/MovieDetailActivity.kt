/*
 * Shows the detail screen for one movie stream that arrives as the "model" intent extra, and
 * finishes at once if that extra is missing. onCreate sets up the window, binds the layout and
 * registers LiveData observers on MovieSeriesViewModel. It then fills the header from the stream
 * and starts the loads. The view model's results come back through those observers, which fill the
 * info panel, cast line and related list. Taps arrive at onClick. A play tap starts the view
 * model's play call, and each playerState emission runs setupTrailer, which swaps the backdrop
 * header for an inline YouTube player when the trailer settings allow it.
 */
package com.velbevel.devplayer.activities

import adapters.BackdropAdapter
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import app.adapters.StreamListAdapter
import base.BaseActivity2
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.devplayer.viewmodels.MovieSeriesViewModel
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import com.play66.tean.R
import com.play66.tean.databinding.ActivityMovieNewDetailBinding
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import dagger.hilt.android.AndroidEntryPoint
import download.DownloadHelper
import extensions.hide
import extensions.observeWith
import extensions.show
import helpers.PopUpHelper
import managers.AppHelper
import managers.DialogManager
import prefs.PreferenceStore
import transformers.BackdropPageTransformer
import utils.AppInitializer
import utils.AppUtils
import utils.PermissionHelper
import utils.ToastHelper
import utils.VersionHelper
import java.util.ArrayList
import javax.inject.Inject

@AndroidEntryPoint(BaseActivity2::class)
class MovieDetailActivity : Hilt_MovieDetailActivity(), View.OnClickListener {


    private lateinit var binding: ActivityMovieNewDetailBinding

    /**
     * Stream read from the "model" extra; null only when the extra is absent, in which case the
     * activity finishes.
     */
    private var streamData: StreamDataModel? = null

    /**
     * Read from the "type" extra, defaulting to "movie"; the value "playlist" decides which
     * category id of the stream is used.
     */
    private var contentType: String = ""
    /**
     * Category passed to the related-movies load and to each StreamListAdapter; resolved in
     * onCreate before loadDetails reads it.
     */
    private var categoryId: String? = null

    /**
     * Mirrors the info panel's visibility so the layoutInfo tap can flip it.
     */
    private var isInfoVisible: Boolean = true
    /**
     * Last value from viewModel.favourite, passed back to toggleFavourite as the current state.
     */
    private var isFavourite: Boolean = false

    /**
     * Player handed over in onReady; while it is non-null, setupTrailer just loads the video again
     * instead of initializing the view a second time.
     */
    private var youTubePlayer: YouTubePlayer? = null
    /**
     * Kept so the same listener object is passed to playerView.initialize.
     */
    private var trailerListener: AbstractYouTubePlayerListener? = null
    /** Set once the inline player failed and was released; a released player can't be set up again. */
    private var isTrailerReleased = false

    @Inject
    lateinit var downloadHelper: DownloadHelper

    @Inject
    lateinit var dialogManager: DialogManager

    @Inject
    lateinit var appHelper: AppHelper

    /**
     * Backdrop image URLs; loadDetails resets it to the stream icon alone, so it holds zero or one
     * entry.
     */
    private var backdropList: ArrayList<String> = arrayListOf()

    /**
     * Scoped to this activity, so the observers below and the click handlers share one view model
     * instance.
     */
    val viewModel by viewModels<MovieSeriesViewModel>()

    // -------------------- LIFECYCLE --------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window feature and fullscreen flags are applied before super.onCreate and before
        // initBinding calls setContentView, since requesting a window feature after the content is
        // set is rejected.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // Injection and base-class setup happen here, so everything below may use the injected
        // fields.
        super.onCreate(savedInstanceState)
        AppInitializer.init(this)
        setupActivity()

        // binding must exist before any observer or view access below.
        initBinding()

        contentType = intent.extras?.getString("type") ?: "movie"
        streamData = intent.extras?.getParcelable("model")

        // Back, whether from the system or from the two back icons routed through the dispatcher
        // in onClick, simply closes the screen.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        })

        // Observers are registered before the loads start, so each result is shown when it
        // arrives.
        viewModel.favourite.observe(this) { isFavourite = it }
        // Each delivery builds a new adapter and reads categoryId at that moment.
        viewModel.relatedMovies.observe(this) { related ->
            binding.progressBarRelatedVideos?.hide(true)
            binding.recyclerView?.adapter = StreamListAdapter(related, this, "movie", categoryId, false, PopUpHelper())
        }
        // A null details object clears the plot and rating; otherwise the rating is formatted
        // through the rating_value string.
        viewModel.movieDetails.observe(this) { details ->
            binding.includeInfo.apply {
                progressBarDetailsLoading.hide(true)
                tvPlot.text = details?.plot
                tvRating.text = details?.rating?.let { getString(R.string.rating_value, it) }
            }
        }
        // An empty cast list sets the text to null, so the line is blank rather than showing an
        // empty label.
        viewModel.castList.observe(this) { cast ->
            binding.includeInfo.tvCast.text = cast.takeIf { it.isNotEmpty() }?.let { getString(R.string.cast_value, it.joinToString(", ")) }
        }

        // The poster is loaded only when the stream has a non-empty icon URL and the layout
        // variant has an ivPoster view.
        if (streamData != null) {
            binding.tvName.text = streamData?.name
            binding.includeAppBar?.tvTitle?.text = streamData?.name

            val poster = streamData?.streamIcon
            try {
                val ivPoster = binding.ivPoster
                if (ivPoster != null && !poster.isNullOrEmpty()) {
                    Picasso.get()
                        .load(poster)
                        .into(ivPoster)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            viewModel.loadStream(streamData)
        } else {
            // finish() does not stop onCreate; the code below still runs with a null streamData.
            finish()
        }

        // Only the "-3" extra survives. Any other value, or a missing extra that defaults to "-1",
        // is replaced by the stream's own category: playlistCategoryId when type is "playlist",
        // else categoryId. For example, extra "-3" stays "-3", while extra "12" with type "movie"
        // becomes streamData.categoryId.
        categoryId = intent.getStringExtra("category_id") ?: "-1"
        categoryId = if (categoryId == "-3") {
            categoryId
        } else {
            if (contentType == "playlist") streamData?.playlistCategoryId
            else streamData?.categoryId
        }

        // Runs after categoryId is resolved, because loadDetails passes it to loadMovies.
        loadDetails()
        setInfoVisible(true)

        // Several bindings are nullable because not every layout variant has them; each missing
        // view just skips its listener.
        binding.btnTrailer?.setOnClickListener(this)
        binding.tvPlayList?.setOnClickListener(this)
        binding.tvPlay?.setOnClickListener(this)
        binding.includeTopDetails?.layoutPlay?.setOnClickListener(this)
        binding.includeTopDetails?.ivPlay?.setOnClickListener(this)
        binding.ivMainBack?.setOnClickListener(this)
        binding.includeAppBar?.ivBack?.setOnClickListener(this)
        binding.includeInfo.ivFavouriteHeart?.setOnClickListener(this)

        // The button row appears only in some layouts. The download button shows only when
        // VersionHelper.isSupported() holds, and the info toggle starts hidden.
        val favPlaylistTrailer = binding.includeFavPlaylistTrailerLayout
        if (favPlaylistTrailer != null) {
            favPlaylistTrailer.layoutPlay?.setOnClickListener(this)
            favPlaylistTrailer.layoutPlaylist.setOnClickListener(this)
            favPlaylistTrailer.layoutDownload.setOnClickListener(this)
            favPlaylistTrailer.layoutWatchTrailer.setOnClickListener(this)
            favPlaylistTrailer.layoutInfo.setOnClickListener(this)
            favPlaylistTrailer.layoutFavourite.setOnClickListener(this)

            favPlaylistTrailer.layoutDownload.show(VersionHelper.isSupported())
            favPlaylistTrailer.layoutInfo.hide(true)
        }

        binding.includeTopDetails?.rlShadow?.background = AppInitializer.backgroundDrawable(this)
    }

    /**
     * Inflates the layout and sets it as content; the shadow background is applied here and again
     * at the end of onCreate.
     */
    private fun initBinding() {
        binding = ActivityMovieNewDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.includeTopDetails?.rlShadow?.background = AppInitializer.backgroundDrawable(this)
    }

    /**
     * Focus is requested on every resume. When AppUtils.isMobile returns false, the play button in
     * the button row gets focus and both ad containers are removed from layout; otherwise tvPlay
     * gets focus.
     */
    override fun onResume() {
        super.onResume()
        if (!AppUtils.isMobile(this)) {
            binding.includeFavPlaylistTrailerLayout?.layoutPlay?.isFocusable = true
            binding.includeFavPlaylistTrailerLayout?.layoutPlay?.requestFocus()
            binding.rlAds?.visibility = View.GONE
            binding.rlAds2?.visibility = View.GONE
        } else {
            binding.tvPlay?.isFocusable = true
            binding.tvPlay?.requestFocus()
        }
    }

    /**
     * Grant results are forwarded to PermissionHelper, with no root layout passed.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionHelper.onPermissionResult(
            requestCode = requestCode,
            permissions = permissions,
            grantResults = grantResults,
            activity = this,
            rootLayout = null
        )
    }

    // -------------------- UI --------------------

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Rebuilds the activity on any configuration change, so views, observers and intent
        // parsing all run again from onCreate.
        super.onConfigurationChanged(newConfig)
        recreate()
    }

    /**
     * Both detail panels follow one flag, and the field is updated so later toggles start from the
     * shown state.
     */
    fun setInfoVisible(isVisible: Boolean) {
        binding.llMovieDetails?.show(isVisible)
        binding.includeInfo.llDetails.show(isVisible)
        isInfoVisible = isVisible
    }

    /**
     * Resets the header, starts the detail load and, when AppUtils.isMobile returns false, also
     * the related-movies load. Results arrive through the observers set up in onCreate, which hide
     * the progress bars shown here.
     */
    fun loadDetails() {
        binding.includeTopDetails?.apply {
            ivPlay.isFocusable = true
            ivPlay.requestFocus()
            tvMovieName.text = streamData?.name ?: ""
        }

        binding.includeInfo.progressBarDetailsLoading.show(true)
        binding.btnTrailer?.hide(true)
        setInfoVisible(true)

        // Related movies are only requested on this branch; on the other branch the progress bar
        // and list stay untouched.
        if (!AppUtils.isMobile(this)) {
            binding.ivMainBack?.isFocusable = true
            binding.ivMainBack?.requestFocus()
            binding.ivMainBack?.requestFocusFromTouch()
            binding.progressBarRelatedVideos?.show(true)

            binding.recyclerView?.isNestedScrollingEnabled = false
            binding.recyclerView?.setHasFixedSize(false)

            viewModel.loadMovies(categoryId, contentType, "movie", 15)
        } else {
            binding.tvPlay?.requestFocus()
        }

        // Clearing first means a repeated call never stacks backdrops; the pager is built only
        // when the icon URL is non-empty.
        backdropList.clear()
        val backdrop = streamData?.streamIcon
        if (!backdrop.isNullOrEmpty()) {
            backdropList.add(backdrop)
            setupBackdropPager()
        }

        viewModel.loadDetails(streamData)
    }

    /**
     * Loads the first backdrop URL into ivBackdrop when that view exists; Picasso's success and
     * error callbacks are empty, so a failed load leaves the view unchanged.
     */
    fun loadBackdrop() {
        try {
            val ivBackdrop: ImageView = binding.ivBackdrop ?: return
            if (backdropList.isNotEmpty()) {
                val backdrop = backdropList[0]
                if (backdrop.isNotEmpty()) {
                    Picasso.get().load(backdrop).into(ivBackdrop, object : Callback {
                        override fun onSuccess() {}
                        override fun onError(e: Exception?) {}
                    })
                } else {
                    loadBackdrop()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Binds the backdrop list to the header pager with its page transformer and indicator; returns
     * early when the layout has no pager.
     */
    fun setupBackdropPager() {
        try {
            val viewPager = binding.includeTopDetails?.viewPager ?: return
            val pageTransformer = BackdropPageTransformer()

            // The adapter gets the list object itself, and notifyDataSetChanged makes the pager
            // redraw from its current contents.
            viewPager.adapter = BackdropAdapter(this, backdropList)
            viewPager.setPageTransformer(false, pageTransformer)
            binding.includeTopDetails?.indicator?.attachToPager(viewPager)

            viewPager.adapter?.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Advances the pager one page with smooth scrolling. The last page only logs its index. For a
     * list of 3, current 1 moves to page 2, while current 2 just logs "2".
     */
    fun scrollToNext(current: Int) {
        try {
            if (backdropList.isNotEmpty()) {
                if (current == backdropList.size - 1) {
                    Log.i("MovieDetailActivity", current.toString())
                } else {
                    val next = current + 1
                    if (next < backdropList.size) {
                        val pager = binding.includeTopDetails?.viewPager
                        if (pager != null) {
                            pager.setCurrentItem(next, true)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    // Plays the trailer inline when enabled in the settings and the stream has one,
    // otherwise keeps the backdrop header.
    fun setupTrailer() {
        // All four checks must pass, and the inline player must not have been released.
        // "lockLol" defaults to true when unset, but "enableMovieTrailer" defaults to false and
        // must be turned on. If PreferenceStore.prefs is null, the second check fails, so no trailer plays.
        if (PreferenceStore.prefs?.getBoolean("lockLol", true) != false &&
            PreferenceStore.prefs?.getBoolean("enableMovieTrailer", false) == true &&
            AppUtils.isTrailerAllowed(true) &&
            !streamData?.youtubeTrailer.isNullOrEmpty() && !isTrailerReleased
        ) {
            // Without a player view in this layout nothing changes. Otherwise the header play
            // button is hidden in favour of the button-row play button and the title.
            val playerView = binding.youtubePlayerView ?: return
            playerView.show(true)
            binding.includeTopDetails?.layoutPlay?.hide(true)
            binding.includeFavPlaylistTrailerLayout?.layoutPlay?.show(true)
            binding.tvName.show(true)

            // After onReady has stored a player, later play events only reload the trailer from
            // position 0.
            if (youTubePlayer != null) {
                youTubePlayer?.loadVideo(streamData?.youtubeTrailer ?: "", 0f)
            } else {
                // Registering the view as a lifecycle observer lets the player view follow the
                // activity's lifecycle.
                lifecycle.addObserver(playerView)
                trailerListener = object : AbstractYouTubePlayerListener() {
                    override fun onReady(youTubePlayer: YouTubePlayer) {
                        this@MovieDetailActivity.youTubePlayer = youTubePlayer
                        // When "autoPlayMovieTrailer" is off, cueVideo prepares the trailer
                        // without starting playback.
                        val autoPlay = PreferenceStore.prefs?.getBoolean("autoPlayMovieTrailer", false) ?: false
                        if (autoPlay) {
                            youTubePlayer.loadVideo(streamData?.youtubeTrailer ?: "", 0f)
                        } else {
                            youTubePlayer.cueVideo(streamData?.youtubeTrailer ?: "", 0f)
                        }
                    }

                    // On any player error the view is released and hidden, the header play button
                    // returns, and isTrailerReleased makes every later setupTrailer call take the
                    // else branch.
                    override fun onError(
                        youTubePlayer: YouTubePlayer,
                        error: PlayerConstants.PlayerError
                    ) {
                        playerView.release()
                        this@MovieDetailActivity.youTubePlayer = null
                        isTrailerReleased = true
                        binding.includeTopDetails?.layoutPlay?.show(true)
                        playerView.hide(true)
                    }
                }

                // The controls option is 1 only when "showMovieTrailerControls" is true. The other
                // values go to the IFrame player parameters of the same names.
                val showControls =
                    PreferenceStore.prefs?.getBoolean("showMovieTrailerControls", false) ?: false
                val options = IFramePlayerOptions.Builder()
                    .controls(if (showControls) 1 else 0)
                    .rel(0)
                    .ivLoadPolicy(3)
                    .ccLoadPolicy(1)
                    .build()
                playerView.initialize(trailerListener!!, true, options)
            }
        } else {
            // Backdrop header restored: header play button and the player view swap back, and the
            // button-row play button and title are hidden.
            binding.includeTopDetails?.layoutPlay?.show(true)
            binding.youtubePlayerView?.hide(true)
            binding.includeFavPlaylistTrailerLayout?.layoutPlay?.hide(true)
            binding.tvName.hide(true)
        }
    }
    // -------------------- CLICK --------------------

    override fun onClick(view: View) {
        // Views with the same id in different included layouts share one branch, so a header or
        // button-row tap behaves alike.
        when (view.id) {

            R.id.ivBack,
            R.id.ivMainBack -> onBackPressedDispatcher.onBackPressed()

            // Sends the current favourite state; the new state comes back through
            // viewModel.favourite.
            R.id.ivFavouriteHeart,
            R.id.layoutFavourite -> viewModel.toggleFavourite(isFavourite, streamData)

            R.id.ivPlay,
            R.id.tvPlay,
            R.id.layoutPlay -> streamData?.let { data ->
                // One observer for the screen, however often play is tapped.
                if (!viewModel.playerState.hasObservers()) viewModel.playerState.observeWith(this) { setupTrailer() }
                // A missing streamId is sent as an empty string.
                viewModel.play(data.streamId ?: "")
            }

            R.id.btnTrailer,
            R.id.layoutWatchTrailer -> {
                // An empty or missing trailer id shows the no_trailer_error toast instead of
                // opening the full-screen player.
                val trailer = streamData?.youtubeTrailer
                if (!trailer.isNullOrEmpty()) {
                    val intent = Intent(this, YouTubePlayerActivity::class.java)
                    intent.putExtra("youtube_trailer", trailer)
                    startActivity(intent)
                } else {
                    val msg = getString(R.string.no_trailer_error)
                    if (msg.isNotEmpty()) ToastHelper.makeToast(3000, 3, this, msg).show()
                }
            }

            // Playlist dialog for a movie: series and season are passed as null.
            R.id.tvPlayList,
            R.id.layoutPlaylist -> streamData?.let { data ->
                dialogManager.showPlaylistDialog(
                    activity = this,
                    streamData = data,
                    seriesData = null,
                    seasonModel = null
                )
            }

            // Download is started for the movie alone, with no series data.
            R.id.layoutDownload -> streamData?.let { data ->
                downloadHelper.download(this, data, seriesData = null)
            }

            // Flips the stored flag and applies it to both detail panels.
            R.id.layoutInfo -> {
                isInfoVisible = !isInfoVisible
                setInfoVisible(isInfoVisible)
            }
        }
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
