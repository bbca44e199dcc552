/*
 * Inflates fragment_home and fetches every view of the home screen with requireViewById, so a
 * missing id throws during construction. These are the backdrop, the pager with its indicator, the
 * recent and favourite rows, the playlist row and the no-data include. The no-data view is bound
 * by NoDataLayoutBinding.bind within the include root.
 */
package com.velbevel.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat.requireViewById
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.userform.NoDataLayoutBinding
import com.play66.tean.R
import indicator.PageIndicator

/** Hand-written binding of fragment_home: favourites pager and the rows of the home screen. */
class FragmentHomeBinding(val root: View) {
    val outerNestedScrollView: NestedScrollView = requireViewById(root, R.id.outerNestedScrollView)
    val backdropView: FrameLayout = requireViewById(root, R.id.backdropView)
    val viewPager: ViewPager = requireViewById(root, R.id.viewPager)
    val indicator: PageIndicator = requireViewById(root, R.id.indicator)
    /**
     * Recent-watch rows come as a LinearLayout container plus its RecyclerView;
     * recyclerViewMoviefav has no container field here.
     */
    val recentWatchMovieView: LinearLayout = requireViewById(root, R.id.recentWatchMovieView)
    val textContinueWatch: TextView = requireViewById(root, R.id.textContinueWatch)
    val recyclerViewRecentWatchMovie: RecyclerView = requireViewById(root, R.id.recyclerViewRecentWatchMovie)
    val recentWatchSeriesView: LinearLayout = requireViewById(root, R.id.recentWatchSeriesView)
    val recyclerViewRecentWatchSeries: RecyclerView = requireViewById(root, R.id.recyclerViewRecentWatchSeries)
    val llOuterRecentMovie: LinearLayout = requireViewById(root, R.id.llOuterRecentMovie)
    val recyclerViewRecentMovie: RecyclerView = requireViewById(root, R.id.recyclerViewRecentMovie)
    val llOuterRecentSeries: LinearLayout = requireViewById(root, R.id.llOuterRecentSeries)
    val recyclerViewRecentSeries: RecyclerView = requireViewById(root, R.id.recyclerViewRecentSeries)
    val recyclerViewMoviefav: RecyclerView = requireViewById(root, R.id.recyclerViewMoviefav)
    val llPlaylistView: LinearLayout = requireViewById(root, R.id.llPlaylistView)
    val recyclerViewPlaylist: RecyclerView = requireViewById(root, R.id.recyclerViewPlaylist)
    /**
     * NoDataLayoutBinding.bind searches only within the include's root.
     */
    val includeNoDataFoundView = NoDataLayoutBinding.bind(requireViewById(root, R.id.includeNoDataFoundView))

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentHomeBinding {
            // Passing the parent, even without attaching, lets the root's layout_ attributes
            // become LayoutParams of that parent's type.
            val root = inflater.inflate(R.layout.fragment_home, parent, false)
            // The root is added only when asked. A null parent means nothing is attached, even
            // with attachToParent true.
            if (attachToParent) parent?.addView(root)
            return FragmentHomeBinding(root)
        }
    }
}
