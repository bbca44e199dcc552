/*
 * Deletes one favourite, chosen by stream id and media type, on the repository's dispatcher. The
 * success toast appears only when the repository reports a deletion.
 */
package app.tasks

import com.velbevel.devplayer.viewmodels.StreamCatViewModel
import com.play66.tean.R

import kotlinx.coroutines.withContext

class StreamCatDeleteFavouriteTask(
    private val viewModel: StreamCatViewModel,
    private val streamId: String,
    private val mediaType: String
) {
    suspend fun invokeSuspend() {
        val repository = viewModel.repository
        val isDeleted = withContext(repository.dispatcherProvider.dispatcher) {
            repository.deleteFavourite(streamId, mediaType)
        }
        if (isDeleted) {
            viewModel.toast.showToastMessage(R.string.delete_successfully)
        }
    }
}
