/*
 * Parses an M3U source on the import repository's dispatcher, with a callback for progress. If the
 * parse yields at least one stream, it posts a saving status, stores every stream through the main
 * repository, and then signals success.
 */
package app.tasks

import com.velbevel.devplayer.viewmodels.ImportViewModel
import com.play66.tean.R

import kotlinx.coroutines.withContext

class ImportParseM3uTask(
    private val viewModel: ImportViewModel, private val m3uUrl: String
) {
    suspend fun invokeSuspend() {
        val importRepository = viewModel.importRepository
        val parseM3uCallback = ParseM3uCallback(viewModel)
        val parsedStreams = withContext(importRepository.dispatcherProvider.dispatcher) {
            importRepository.m3uParser(m3uUrl, parseM3uCallback)
        }
        // A null result and an empty list both take the failure branch, so nothing is saved.
        if (parsedStreams != null && parsedStreams.isNotEmpty()) {
            viewModel.saveFileTxtMutable.postValue(viewModel.context.getString(R.string.saving_file))
            val repository = viewModel.repository
            withContext(repository.dispatcherProvider.dispatcher) {
                repository.m3uAddAllItems(parsedStreams)
            }
            viewModel.isParseSuccessful.postValue(true)
        } else {
            viewModel.isParseSuccessful.postValue(false)
        }
    }
}
