package adapters

import androidx.recyclerview.widget.DiffUtil
import com.velbevel.devplayer.models.ExternalPlayerModelClass

/** Compares two lists of external players; a player is the same item when its package is. */
class CustomDiffUtil(
    private val newList: List<ExternalPlayerModelClass>,
    private val oldList: List<ExternalPlayerModelClass>
) : DiffUtil.Callback() {
    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition].packageName == newList[newItemPosition].packageName

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition].appName == newList[newItemPosition].appName
}
