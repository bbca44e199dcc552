package tasks

import com.play66.tean.R
import com.velbevel.devplayer.viewmodels.ImportViewModel

/** Hands the downloaded playlist to the parse that loadM3uData waits with. */
class M3uDownloadCallback(private val viewModel: ImportViewModel) {

    fun onDownloaded(path: String) {
        viewModel.statusLiveData.postValue(viewModel.context.getString(R.string.parsing_file))
        viewModel.downloadedFile.complete(path)
    }

    fun onFailed() {
        viewModel.toastHelper.showToast(R.string.unable_load_file)
        viewModel.downloadedFile.complete(null)
    }
}
