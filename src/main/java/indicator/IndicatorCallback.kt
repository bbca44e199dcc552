package indicator

import androidx.viewpager.widget.ViewPager

/** Moves a page indicator's highlighted dot as its pager turns. */
open class IndicatorCallback : ViewPager.SimpleOnPageChangeListener() {
    var indicator: PageIndicator? = null

    override fun onPageSelected(position: Int) {
        indicator?.select(position)
    }
}
