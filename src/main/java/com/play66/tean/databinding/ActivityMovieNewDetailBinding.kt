/*
 * Looks up the movie detail layout's views and the views of its included parts by id. Views
 * fetched with requireViewById make construction throw when their id is missing. Those fetched
 * with findViewById are null when the layout lacks them, so callers must null-check them. Each
 * part binding (app bar, top details, info, actions) searches only inside its own include root.
 */
package com.play66.tean.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.ViewCompat.requireViewById
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.play66.tean.R
import indicator.PageIndicator

/** Hand-written binding of activity_movie_new_detail and its included parts. */
class ActivityMovieNewDetailBinding(val root: View) {
    /**
     * When an include id is absent, its part binding is not built and the field is null.
     */
    val includeAppBar: MovieAppBarBinding? = root.findViewById<View>(R.id.includeAppBar)?.let { MovieAppBarBinding(it) }
    val includeTopDetails: MovieTopDetailsBinding? = root.findViewById<View>(R.id.includeTopDetails)?.let { MovieTopDetailsBinding(it) }
    /**
     * This include is required, and so are most views inside it, so the layout must carry all of
     * them.
     */
    val includeInfo = MovieInfoBinding(requireViewById(root, R.id.includeInfo))
    val includeFavPlaylistTrailerLayout: MovieActionsBinding? =
        root.findViewById<View>(R.id.includeFavPlaylistTrailerLayout)?.let { MovieActionsBinding(it) }
    val tvName: TextView = requireViewById(root, R.id.tvName)
    /**
     * From here on, every view except tvName is optional and null when the layout has no such id.
     */
    val ivPoster: ImageView? = root.findViewById(R.id.ivPoster)
    val ivBackdrop: ImageView? = root.findViewById(R.id.ivBackdrop)
    val ivMainBack: ImageView? = root.findViewById(R.id.ivMainBack)
    val btnTrailer: TextView? = root.findViewById(R.id.btnTrailer)
    val tvPlayList: TextView? = root.findViewById(R.id.tvPlayList)
    val tvPlay: TextView? = root.findViewById(R.id.tvPlay)
    /** The detail panel of the wide layout variant; this layout has none. */
    val llMovieDetails: LinearLayout? = null
    val progressBarRelatedVideos: ProgressBar? = root.findViewById(R.id.progressBarRelatedVideos)
    val recyclerView: RecyclerView? = root.findViewById(R.id.recyclerView)
    val youtubePlayerView: YouTubePlayerView? = root.findViewById(R.id.youtubePlayerView)
    val rlAds: RelativeLayout? = root.findViewById(R.id.rlAds)
    val rlAds2: RelativeLayout? = root.findViewById(R.id.rlAds2)

    companion object {
        // @JvmStatic lets Java callers write ActivityMovieNewDetailBinding.inflate(inflater).
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityMovieNewDetailBinding(inflater.inflate(R.layout.activity_movie_new_detail, null, false))
    }
}

/**
 * Both app bar views are optional.
 */
class MovieAppBarBinding(val root: View) {
    val ivBack: ImageView? = root.findViewById(R.id.ivBack)
    val tvTitle: TextView? = root.findViewById(R.id.tvTitle)
}

/**
 * Only tvMovieName and ivPlay are required here; the pager, indicator, shadow and play layout may
 * be null.
 */
class MovieTopDetailsBinding(val root: View) {
    val rlShadow: RelativeLayout? = root.findViewById(R.id.rlShadow)
    val viewPager: ViewPager? = root.findViewById(R.id.viewPager)
    val indicator: PageIndicator? = root.findViewById(R.id.indicator)
    val tvMovieName: TextView = requireViewById(root, R.id.tvMovieName)
    /**
     * MovieActionsBinding also has a layoutPlay. Each searches only its own include root, so when
     * both exist they are two separate views.
     */
    val layoutPlay: View? = root.findViewById(R.id.layoutPlay)
    val ivPlay: ImageView = requireViewById(root, R.id.ivPlay)
}

/**
 * Every info view except the favourite heart is required.
 */
class MovieInfoBinding(val root: View) {
    val ivFavouriteHeart: ImageView? = root.findViewById(R.id.ivFavouriteHeart)
    val llDetails: LinearLayout = requireViewById(root, R.id.llDetails)
    val progressBarDetailsLoading: ProgressBar = requireViewById(root, R.id.progressBarDetailsLoading)
    val tvPlot: TextView = requireViewById(root, R.id.tvPlot)
    val tvRating: TextView = requireViewById(root, R.id.tvRating)
    val tvCast: TextView = requireViewById(root, R.id.tvCast)
}

/**
 * In the actions part only layoutPlay is optional; the other five layouts must exist.
 */
class MovieActionsBinding(val root: View) {
    val layoutPlay: View? = root.findViewById(R.id.layoutPlay)
    val layoutPlaylist: View = requireViewById(root, R.id.layoutPlaylist)
    val layoutDownload: View = requireViewById(root, R.id.layoutDownload)
    val layoutWatchTrailer: View = requireViewById(root, R.id.layoutWatchTrailer)
    val layoutInfo: View = requireViewById(root, R.id.layoutInfo)
    val layoutFavourite: View = requireViewById(root, R.id.layoutFavourite)
}
