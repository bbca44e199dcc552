package com.velbevel.devplayer.players.viewmodels

import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.velbevel.devplayer.models.ExternalPlayerModelClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import storage.ExternalPlayerDataBase

/** The saved external players, and the installed apps that can play a video to add among them. */
class ExternalPlayerViewModel(application: Application) : AndroidViewModel(application) {
    private val dataBase = ExternalPlayerDataBase(application)

    val externalPlayers = MutableLiveData<List<ExternalPlayerModelClass>>()

    /** Posted once a player is added, so the list of installed apps closes. */
    val navigateBack = MutableLiveData<Boolean>()

    /** The saved players. */
    suspend fun loadExternalPlayers() {
        externalPlayers.postValue(withContext(Dispatchers.IO) { dataBase.getAll() })
    }

    /** The installed apps, other than this one, that open a video stream and are not saved yet. */
    fun loadExternalPlayers(packageManager: PackageManager) {
        viewModelScope.launch(Dispatchers.IO) {
            val intent = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("http://localhost/video.mp4"), "video/*")
            val ownPackage = getApplication<Application>().packageName
            val players = packageManager.queryIntentActivities(intent, 0)
                .map { ExternalPlayerModelClass(it.loadLabel(packageManager).toString(), it.activityInfo.packageName) }
                .filter { it.packageName != ownPackage && !dataBase.contains(it.packageName) }
                .distinctBy { it.packageName }
            externalPlayers.postValue(players)
        }
    }

    suspend fun deleteExternalPlayer(packageName: String) {
        withContext(Dispatchers.IO) { dataBase.delete(packageName) }
    }

    fun addExternalPlayer(name: String, packageName: String) {
        viewModelScope.launch(Dispatchers.IO) {
            if (!dataBase.contains(packageName)) dataBase.add(name, packageName)
            navigateBack.postValue(true)
        }
    }
}
