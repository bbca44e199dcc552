package com.velbevel.ndplayer.viewmodels

import android.app.Application
import android.provider.MediaStore
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.velbevel.ndplayer.models.FileModel
import com.velbevel.ndplayer.models.FolderModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import prefs.PreferenceStore
import java.io.File

/**
 * The local player's lists, read off the main thread: the folders that hold the device's videos
 * or audio (MediaStore), the files of one folder, and the recordings or downloads the app saved.
 * File lists follow the stored "videodetailsort" (R.array.sort_options).
 */
class AppViewModel(application: Application) : AndroidViewModel(application) {

    val folders = MutableLiveData<ArrayList<FolderModel>>()
    val loadFolder = MutableLiveData<ArrayList<FileModel>>()
    val files = MutableLiveData<ArrayList<FileModel>>()

    /** One folder per directory holding media of [type] ("type_video" or "type_audio"); its id is the path. */
    fun loadFolders(type: String) = viewModelScope.launch(Dispatchers.IO) {
        val list = ArrayList<FolderModel>()
        queryMedia(type, null, null).mapNotNull { File(it.path).parent }.distinct().forEach { directory ->
            list.add(FolderModel().apply {
                folderId = directory
                folderName = File(directory).name
                this.type = type
            })
        }
        folders.postValue(list)
    }

    /** The media of [type] directly inside the folder [folderId]. */
    fun loadFiles(type: String, folderId: String) = viewModelScope.launch(Dispatchers.IO) {
        @Suppress("DEPRECATION")
        val found = queryMedia(type, "${MediaStore.MediaColumns.DATA} LIKE ?", arrayOf("$folderId/%"))
        loadFolder.postValue(sorted(found.filter { File(it.path).parent == folderId }))
    }

    /** The files in the app's own folder [type]: "Recording", or "Downloads" where downloads go. */
    fun loadRecordings(type: String) = viewModelScope.launch(Dispatchers.IO) {
        val saved = getApplication<Application>().getExternalFilesDir(type)?.listFiles()
            ?.filter { it.isFile }?.map { FileModel(it.name, it.absolutePath, it.lastModified()) }
        files.postValue(sorted(saved.orEmpty()))
    }

    @Suppress("DEPRECATION")
    private fun queryMedia(type: String, selection: String?, args: Array<String>?): List<FileModel> {
        val uri = if (type == "type_audio") {
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        } else {
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        }
        val projection = arrayOf(
            MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_MODIFIED
        )
        val list = ArrayList<FileModel>()
        getApplication<Application>().contentResolver.query(uri, projection, selection, args, null)?.use { cursor ->
            while (cursor.moveToNext()) {
                val path = cursor.getString(1) ?: continue
                // DATE_MODIFIED is in seconds.
                list.add(FileModel(cursor.getString(0) ?: File(path).name, path, cursor.getLong(2) * 1000))
            }
        }
        return list
    }

    /** 0 keeps the order found, 1 names A to Z, 2 names Z to A, 3 newest first. */
    private fun sorted(list: List<FileModel>) = ArrayList(
        when (PreferenceStore.getInt("videodetailsort", 0)) {
            1 -> list.sortedBy { it.fileName.lowercase() }
            2 -> list.sortedByDescending { it.fileName.lowercase() }
            3 -> list.sortedByDescending { it.dateModified }
            else -> list
        }
    )
}
