package listeners

import androidx.core.widget.NestedScrollView
import app.daltavex.HomeFragment

/** Index 1: the home screen's favourites backdrop fades out as the rows scroll over it. */
class ScrollChangeListener(private val index: Int, private val fragment: HomeFragment) :
    NestedScrollView.OnScrollChangeListener {
    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        if (index != 1) return
        val backdrop = fragment.binding.backdropView
        if (backdrop.height > 0) backdrop.alpha = 1f - (scrollY.toFloat() / backdrop.height).coerceIn(0f, 1f)
    }
}
