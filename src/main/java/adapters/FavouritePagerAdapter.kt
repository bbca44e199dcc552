/*
 * Builds one inflated page per favourite, with its name and poster. A tap on the page goes to
 * onStreamClick and a tap on the heart goes to onFavouriteClick. As in the backdrop pager, each
 * page view is its own key object. Because getItemPosition reports every page as gone, a
 * notifyDataSetChanged after the favourites list changes makes the pager destroy and re-create all
 * pages rather than keep stale ones.
 */
package adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat.requireViewById
import androidx.viewpager.widget.PagerAdapter
import com.play66.tean.R
import com.squareup.picasso.Picasso
import com.velbevel.devplayer.models.StreamDataModel
import database.StreamDataBase

/** The home screen's favourites as backdrop pages; a page opens its title, its heart removes it. */
class FavouritePagerAdapter(
    private val activity: Activity,
    private val favourites: ArrayList<StreamDataModel>,
    private val streamDataBase: StreamDataBase,
    private val listener: Listener
) : PagerAdapter() {

    interface Listener {
        fun onStreamClick(model: StreamDataModel)
        fun onFavouriteClick(model: StreamDataModel)
        fun onSwipeRefresh(b: Boolean)
        fun onEmptyClick()
    }

    override fun getCount() = favourites.size

    override fun isViewFromObject(view: View, item: Any) = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val model = favourites[position]
        val page = LayoutInflater.from(activity).inflate(R.layout.item_favourite_page, container, false)
        requireViewById<TextView>(page, R.id.tvName).text = model.name
        val poster = requireViewById<ImageView>(page, R.id.ivPoster)
        // With no icon, the poster shows whatever the layout defines, because no placeholder is
        // set here.
        if (!model.streamIcon.isNullOrEmpty()) Picasso.get().load(model.streamIcon).into(poster)
        page.setOnClickListener { listener.onStreamClick(model) }
        requireViewById<View>(page, R.id.ivFavourite).setOnClickListener { listener.onFavouriteClick(model) }
        // The page is inflated without attaching and added here, so it sits in the container
        // exactly once before being returned as its key.
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }

    /** Pages are rebuilt whenever the data changes. */
    override fun getItemPosition(item: Any) = POSITION_NONE
}
