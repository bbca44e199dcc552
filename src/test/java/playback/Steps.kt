package playback

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.shadows.ShadowLooper

/** Lets background work finish and the main looper deliver it until [check] holds (5 s at most). */
fun idleUntil(check: () -> Boolean): Boolean {
    repeat(100) {
        ShadowLooper.idleMainLooper()
        if (check()) return true
        Thread.sleep(50)
    }
    return false
}

/** The list's row at [index], laid out as on the screen. */
fun row(list: RecyclerView, index: Int): View = list.run {
    scrollToPosition(index); measure(0, 0); layout(0, 0, 1000, 2000)
    findViewHolderForAdapterPosition(index)!!.itemView
}
