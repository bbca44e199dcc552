package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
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
            val root = inflater.inflate(R.layout.content_new_dashboard, null, false)
            return ContentNewDashboardBinding(
                root,
                root.findViewById(R.id.drawer),
                root.findViewById(R.id.llDrawer),
                DashboardAppBarBinding(root.findViewById(R.id.includeAppBar)),
                DashboardBottomBarBinding(root.findViewById(R.id.includedBottomBar))
            )
        }
    }
}

class DashboardAppBarBinding(val appBarLayout: View) {
    val ivMenu: ImageView = appBarLayout.findViewById(R.id.ivMenu)
    val tvTitle: TextView = appBarLayout.findViewById(R.id.tvTitle)
    val searchSortGroup: LinearLayout = appBarLayout.findViewById(R.id.searchSortGroup)
    val ivSearch: ImageView = appBarLayout.findViewById(R.id.ivSearch)
    val ivSort: ImageView = appBarLayout.findViewById(R.id.ivSort)
    val ivRefresh: ImageView? = appBarLayout.findViewById(R.id.ivRefresh)
    val ivVpn: ImageView = appBarLayout.findViewById(R.id.ivVpn)
    val ivCast: ImageView? = appBarLayout.findViewById(R.id.ivCast)
    val tvTime: TextView = appBarLayout.findViewById(R.id.tvTime)
    val tvDate: TextView = appBarLayout.findViewById(R.id.tvDate)
}

class DashboardBottomBarBinding(val root: View) {
    val homeView: LinearLayout = root.findViewById(R.id.homeView)
    val movieView: LinearLayout = root.findViewById(R.id.movieView)
    val seriesView: LinearLayout = root.findViewById(R.id.seriesView)
    val liveView: LinearLayout = root.findViewById(R.id.liveView)
    val moreView: LinearLayout = root.findViewById(R.id.moreView)
    val playlistView: LinearLayout = root.findViewById(R.id.playlistView)
    val ivHome: ImageView = root.findViewById(R.id.ivHome)
    val tvHome: TextView = root.findViewById(R.id.tvHome)
    val ivMovie: ImageView = root.findViewById(R.id.ivMovie)
    val tvMovie: TextView = root.findViewById(R.id.tvMovie)
    val ivSeries: ImageView = root.findViewById(R.id.ivSeries)
    val tvSeries: TextView = root.findViewById(R.id.tvSeries)
    val ivLive: ImageView = root.findViewById(R.id.ivLive)
    val tvLive: TextView = root.findViewById(R.id.tvLive)
    val ivMore: ImageView = root.findViewById(R.id.ivMore)
    val tvMore: TextView = root.findViewById(R.id.tvMore)
    val ivDot: ImageView = root.findViewById(R.id.ivDot)
    val tvPlaylist: TextView = root.findViewById(R.id.tvPlaylist)
}
