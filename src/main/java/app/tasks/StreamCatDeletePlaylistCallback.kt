/*
 * Deletes a playlist by the category's id on the repository's dispatcher, inside the view model's
 * scope. After the delete returns, it shows a success toast and posts true to refreshEvent.
 */
package app.tasks

import androidx.lifecycle.viewModelScope
import com.play66.tean.R
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.viewmodels.StreamCatViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The confirmed deletion of a playlist: it is removed and the home screen reloads. */
class StreamCatDeletePlaylistCallback(
    private val viewModel: StreamCatViewModel,
    private val categoryModel: CategoryModel
) {
    fun deletePlaylist() {
        viewModel.viewModelScope.launch {
            withContext(viewModel.repository.dispatcherProvider.dispatcher) {
                // A null id is passed on as an empty string.
                viewModel.repository.deletePlaylist(categoryModel.id ?: "")
            }
            // Runs only after deletePlaylist returns. If it throws, the coroutine ends with no
            // toast and no refresh.
            viewModel.toast.showToastMessage(R.string.delete_successfully)
            viewModel.refreshEvent.postValue(true)
        }
    }
}
