/*
 * Builds one square dot per pager page and keeps the dot colours in step with the pager through an
 * IndicatorCallback. attachToPager needs the pager's adapter already set, because the page count
 * comes from it; without one, no dots are made.
 */
package indicator

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager

/** A row of dots, one a page, with the current page's dot highlighted. */
class PageIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    fun attachToPager(pager: ViewPager, callback: IndicatorCallback = IndicatorCallback()) {
        removeAllViews()
        // Eight density-independent pixels, for example 16 px at density 2, with half of that as
        // the left and right margin.
        val size = (8 * resources.displayMetrics.density).toInt()
        repeat(pager.adapter?.count ?: 0) {
            addView(View(context), LayoutParams(size, size).apply { setMargins(size / 2, 0, size / 2, 0) })
        }
        callback.indicator = this
        pager.addOnPageChangeListener(callback)
        select(pager.currentItem)
    }

    fun select(position: Int) {
        for (i in 0 until childCount) {
            // Repaints every dot, so a position outside the range leaves them all grey.
            getChildAt(i).setBackgroundColor(if (i == position) Color.parseColor("#FFFFC107") else Color.GRAY)
        }
    }
}
