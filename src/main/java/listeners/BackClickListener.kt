package listeners

import android.view.View
import app.ui.dialogs.LiveCatDialogFragment
import com.velbevel.devplayer.players.exo.BasePlayerActivity

/**
 * Click listener whose index picks the action for the screen that sets it.
 */
class BackClickListener(private val index: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            // channel list: the previous category
            16 -> (target as LiveCatDialogFragment).showCategoryAt(-1)
        }
    }
}

/** Selects the category [offset] places from the current one (wrapping round) and loads its channels. */
internal fun LiveCatDialogFragment.showCategoryAt(offset: Int) {
    val categories = BasePlayerActivity.categoryList
    if (categories.isEmpty()) return
    val current = categories.indexOfFirst { it.categoryId == BasePlayerActivity.currentCategory?.categoryId }
    BasePlayerActivity.currentCategory = categories[Math.floorMod(current + offset, categories.size)]
    showCategories()
    loadStreams()
}
