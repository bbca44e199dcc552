package utils

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

object ViewUtils {
    /** The no-data view starts hidden; a screen shows it once a list turns out empty. */
    fun setupView(context: Context?, view: View) {
        view.visibility = View.GONE
    }

    fun setClickAction(view: View, action: (View) -> Unit) {
        view.setOnClickListener { action(it) }
    }
}

/** Lists that are replaced as a whole skip the item animations. */
fun RecyclerView.initRecyclerView() {
    itemAnimator = null
}
