package tasks

import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.viewmodels.StreamCatViewModel
import kotlinx.coroutines.CoroutineScope
import prefs.PreferenceStore

/**
 * Loads the live categories for the player's channel list: favourites (-3), with [allTitle] the
 * whole list (-1), the stored categories and uncategorised (-2), each unless the settings hide it.
 */
class LoadCategoriesTask(
    private val viewModel: StreamCatViewModel,
    private val unCategoryTitle: String,
    private val favouriteTitle: String,
    private val allTitle: String?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fun special(id: String, title: String) = CategoryModel().apply {
            categoryId = id
            categoryName = title
            streamType = "live"
        }
        val list = ArrayList<CategoryModel>()
        if (!PreferenceStore.getBoolean("hideFavLive", false)) list.add(special("-3", favouriteTitle))
        allTitle?.let { list.add(special("-1", it)) }
        list.addAll(viewModel.repository.getCategories("live"))
        if (!PreferenceStore.getBoolean("hideUnCategoryLiveEnable", false)) list.add(special("-2", unCategoryTitle))
        viewModel.postCategories(list)
    }
}
