package tasks

import api.ApiResult
import app.tasks.ImportParseM3uTask
import com.play66.tean.R
import com.velbevel.devplayer.viewmodels.ImportViewModel
import kotlinx.coroutines.withContext
import prefs.PreferenceStore
import prefs.PreferenceStore.putBooleanPref

/**
 * Loads the guide: the address saved in the settings ("epg_url"), else the account's own guide.
 * epgSaved is posted either way, so the screen always goes on to the dashboard.
 */
suspend fun loadEpgData(viewModel: ImportViewModel) {
    val url = PreferenceStore.getString("epg_url", "").ifEmpty { null }
    viewModel.epgSaving.postValue(true)
    val result = withContext(viewModel.importRepository.dispatcherProvider.dispatcher) {
        viewModel.importRepository.epgParser(url)
    }
    if (result is ApiResult.Success) {
        "epg_api_status".putBooleanPref(true)
    } else {
        viewModel.toastHelper.showToast(R.string.something_went_wrong)
    }
    viewModel.epgSaved.postValue(result is ApiResult.Success)
}

/** Waits for the playlist download, then parses and saves it; a failed download saves nothing. */
suspend fun loadM3uData(viewModel: ImportViewModel) {
    val path = viewModel.downloadedFile.await()
    if (path == null) {
        viewModel.m3uSaved.postValue(false)
        return
    }
    ImportParseM3uTask(viewModel, path).invokeSuspend()
}
