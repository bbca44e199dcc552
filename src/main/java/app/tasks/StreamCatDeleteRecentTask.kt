/*
 * Clears the recent list for one media type on the repository's dispatcher. It then always shows
 * the success toast, because the result of the delete is not checked.
 */
package app.tasks

import com.velbevel.devplayer.viewmodels.StreamCatViewModel
import com.play66.tean.R

import kotlinx.coroutines.withContext

class StreamCatDeleteRecentTask(
    private val viewModel: StreamCatViewModel,
    private val mediaType: String
) {
    suspend fun invokeSuspend() {
        val repository = viewModel.repository
        withContext(repository.dispatcherProvider.dispatcher) {
            repository.deleteRecentList(mediaType)
        }
        viewModel.toast.showToastMessage(R.string.delete_successfully)
    }
}
