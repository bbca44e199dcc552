/*
 * Inflates content_new_dashboard and splits its views into three bindings: the screen root with
 * the optional drawer, the app bar, and the bottom bar. inflate builds the root once and hands the
 * two includes to DashboardAppBarBinding and DashboardBottomBarBinding. Their constructors resolve
 * their children immediately. Views looked up with findViewById (drawer, llDrawer, ivRefresh,
 * ivCast) may be null, so callers must check them. All the others throw at construction if their
 * id is absent.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat.requireViewById
import androidx.drawerlayout.widget.DrawerLayout
import com.play66.tean.R

/** Hand-written binding of content_new_dashboard: app bar, bottom bar and the optional drawer. */
class ContentNewDashboardBinding(
    val root: View,
    val drawer: DrawerLayout?,
    val llDrawer: FrameLayout?,
    val includeAppBar: DashboardAppBarBinding,
    val includedBottomBar: DashboardBottomBarBinding
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ContentNewDashboardBinding {
            // Inflated without a parent, so the root is attached only when a caller adds it, for
            // example through setContentView.
            val root = inflater.inflate(R.layout.content_new_dashboard, null, false)
            // The drawer and its frame use findViewById and can be null when the layout has none,
            // while both includes are required.
            return ContentNewDashboardBinding(
                root,
                root.findViewById(R.id.drawer),
                root.findViewById(R.id.llDrawer),
                DashboardAppBarBinding(requireViewById(root, R.id.includeAppBar)),
                DashboardBottomBarBinding(requireViewById(root, R.id.includedBottomBar))
            )
        }
    }
}

/**
 * Resolves the app bar's children inside the include only, so views with the same id elsewhere in
 * the screen are never picked up.
 */
class DashboardAppBarBinding(val appBarLayout: View) {
    val ivMenu: ImageView = requireViewById(appBarLayout, R.id.ivMenu)
    val tvTitle: TextView = requireViewById(appBarLayout, R.id.tvTitle)
    val searchSortGroup: LinearLayout = requireViewById(appBarLayout, R.id.searchSortGroup)
    val ivSearch: ImageView = requireViewById(appBarLayout, R.id.ivSearch)
    val ivSort: ImageView = requireViewById(appBarLayout, R.id.ivSort)
    val ivRefresh: ImageView? = appBarLayout.findViewById(R.id.ivRefresh)
    val ivVpn: ImageView = requireViewById(appBarLayout, R.id.ivVpn)
    val ivCast: ImageView? = appBarLayout.findViewById(R.id.ivCast)
    val tvTime: TextView = requireViewById(appBarLayout, R.id.tvTime)
    val tvDate: TextView = requireViewById(appBarLayout, R.id.tvDate)
}

/**
 * Six tappable tab containers, each with an icon and a label. The playlist tab is the exception:
 * it has a label and ivDot instead of an icon.
 */
class DashboardBottomBarBinding(val root: View) {
    val homeView: LinearLayout = requireViewById(root, R.id.homeView)
    val movieView: LinearLayout = requireViewById(root, R.id.movieView)
    val seriesView: LinearLayout = requireViewById(root, R.id.seriesView)
    val liveView: LinearLayout = requireViewById(root, R.id.liveView)
    val moreView: LinearLayout = requireViewById(root, R.id.moreView)
    val playlistView: LinearLayout = requireViewById(root, R.id.playlistView)
    val ivHome: ImageView = requireViewById(root, R.id.ivHome)
    val tvHome: TextView = requireViewById(root, R.id.tvHome)
    val ivMovie: ImageView = requireViewById(root, R.id.ivMovie)
    val tvMovie: TextView = requireViewById(root, R.id.tvMovie)
    val ivSeries: ImageView = requireViewById(root, R.id.ivSeries)
    val tvSeries: TextView = requireViewById(root, R.id.tvSeries)
    val ivLive: ImageView = requireViewById(root, R.id.ivLive)
    val tvLive: TextView = requireViewById(root, R.id.tvLive)
    val ivMore: ImageView = requireViewById(root, R.id.ivMore)
    val tvMore: TextView = requireViewById(root, R.id.tvMore)
    val ivDot: ImageView = requireViewById(root, R.id.ivDot)
    val tvPlaylist: TextView = requireViewById(root, R.id.tvPlaylist)
}
