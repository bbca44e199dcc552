package tools

import androidx.activity.viewModels
import com.velbevel.devplayer.models.CacheItem
import com.velbevel.devplayer.activities.ClearActivity
import com.velbevel.devplayer.viewmodels.StreamCatViewModel
import listener.DialogCallback

/** Clear screen: once confirmed, rows 1 to 3 delete the watch history of their type, 4 to 6 its favourites. */
class DeleteConfirmAction(private val cacheItem: CacheItem, private val activity: ClearActivity) : DialogCallback {
    override fun onConfirm() {
        val viewModel = activity.viewModels<StreamCatViewModel>().value
        if (cacheItem.id <= 3) viewModel.deleteRecent(cacheItem.type) else viewModel.deleteFavourites(cacheItem.type)
    }

    override fun onCancel() = Unit
}
