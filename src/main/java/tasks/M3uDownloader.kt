/*
 * Starts the playlist download on the view model's scope and tells an M3uDownloadCallback how it
 * ended, which then lets loadM3uData go on.
 */
package tasks

import androidx.lifecycle.viewModelScope
import com.velbevel.devplayer.viewmodels.ImportViewModel
import data.PlayerApi
import java.io.File
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import prefs.PreferenceStore

/** Downloads the playlist of the signed-in M3U profile ("m3u_url") into the cache folder. */
class M3uDownloader(private val viewModel: ImportViewModel) {

    fun download(callback: M3uDownloadCallback) {
        val url = PreferenceStore.getString("m3u_url", "")
        val file = File(viewModel.context.cacheDir, "playlist.m3u")
        viewModel.viewModelScope.launch {
            try {
                withContext(viewModel.importRepository.dispatcherProvider.dispatcher) {
                    // Runs on the repository's dispatcher, and each download overwrites the same
                    // cache file.
                    PlayerApi.read(url) { input -> file.outputStream().use { input.copyTo(it) } }
                }
                callback.onDownloaded(file.path)
            } catch (e: Exception) {
                e.printStackTrace()
                // Any failure in the read or copy lands here, and the awaited path completes as
                // null.
                callback.onFailed()
            }
        }
    }
}
