package com.velbevel.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.userform.NoDataLayoutBinding
import com.play66.tean.R
import indicator.PageIndicator

/** Hand-written binding of fragment_home: favourites pager and the rows of the home screen. */
class FragmentHomeBinding(val root: View) {
    val outerNestedScrollView: NestedScrollView = root.findViewById(R.id.outerNestedScrollView)
    val backdropView: FrameLayout = root.findViewById(R.id.backdropView)
    val viewPager: ViewPager = root.findViewById(R.id.viewPager)
    val indicator: PageIndicator = root.findViewById(R.id.indicator)
    val recentWatchMovieView: LinearLayout = root.findViewById(R.id.recentWatchMovieView)
    val textContinueWatch: TextView = root.findViewById(R.id.textContinueWatch)
    val recyclerViewRecentWatchMovie: RecyclerView = root.findViewById(R.id.recyclerViewRecentWatchMovie)
    val recentWatchSeriesView: LinearLayout = root.findViewById(R.id.recentWatchSeriesView)
    val recyclerViewRecentWatchSeries: RecyclerView = root.findViewById(R.id.recyclerViewRecentWatchSeries)
    val llOuterRecentMovie: LinearLayout = root.findViewById(R.id.llOuterRecentMovie)
    val recyclerViewRecentMovie: RecyclerView = root.findViewById(R.id.recyclerViewRecentMovie)
    val llOuterRecentSeries: LinearLayout = root.findViewById(R.id.llOuterRecentSeries)
    val recyclerViewRecentSeries: RecyclerView = root.findViewById(R.id.recyclerViewRecentSeries)
    val recyclerViewMoviefav: RecyclerView = root.findViewById(R.id.recyclerViewMoviefav)
    val llPlaylistView: LinearLayout = root.findViewById(R.id.llPlaylistView)
    val recyclerViewPlaylist: RecyclerView = root.findViewById(R.id.recyclerViewPlaylist)
    val includeNoDataFoundView = NoDataLayoutBinding.bind(root.findViewById(R.id.includeNoDataFoundView))

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentHomeBinding {
            val root = inflater.inflate(R.layout.fragment_home, parent, false)
            if (attachToParent) parent?.addView(root)
            return FragmentHomeBinding(root)
        }
    }
}
