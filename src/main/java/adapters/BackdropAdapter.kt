/*
 * Serves one centre-cropped ImageView per backdrop URL to a ViewPager, and Picasso loads each URL
 * into its new image asynchronously. The page's view is itself the key object the pager tracks,
 * which is why isViewFromObject compares by identity and destroyItem removes the key object
 * directly.
 */
package adapters

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.squareup.picasso.Picasso

/** The backdrop images of a detail screen's header pager. */
class BackdropAdapter(private val activity: Activity, private val backdrops: ArrayList<String>) : PagerAdapter() {

    override fun getCount() = backdrops.size

    override fun isViewFromObject(view: View, item: Any) = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val image = ImageView(activity).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        Picasso.get().load(backdrops[position]).into(image)
        container.addView(image)
        return image
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }
}
