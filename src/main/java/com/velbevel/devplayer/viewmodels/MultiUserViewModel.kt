package com.velbevel.devplayer.viewmodels

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.ApiResult
import com.play66.tean.R
import com.velbevel.devplayer.models.MultiUserDBModel
import data.UserRepository
import kotlinx.coroutines.launch
import prefs.PreferenceStore
import utils.ToastHelper

/** The saved profiles: list, add an M3U profile, delete, and log in with one. */
class MultiUserViewModel(val repository: UserRepository, val toast: ToastHelper) : ViewModel() {

    val users = MutableLiveData<ArrayList<MultiUserDBModel>>()
    val isProgressVisible = MutableLiveData<Boolean>()
    val isProgressbarShow get() = isProgressVisible
    val loginSuccess = MutableLiveData<Boolean>()
    val m3uLoginSuccess = MutableLiveData<Boolean>()
    val openMultiUserScreen = MutableLiveData<Boolean>()
    val openImportScreen = MutableLiveData<Boolean>()

    fun fetchUsers() = viewModelScope.launch {
        users.postValue(repository.getAllUsers())
    }

    fun deleteUser(profileName: String?) = viewModelScope.launch {
        repository.deleteUser(profileName ?: "")
        fetchUsers()
    }

    /**
     * Saves a profile from the playlist form; an M3U profile gets its type here. openImport logs
     * in with it and imports its playlist; otherwise the profile list opens.
     */
    fun saveMultiUser(model: MultiUserDBModel, isM3u: Boolean, openImport: Boolean) = viewModelScope.launch {
        if (isM3u) {
            model.type = M3U_TYPE
            // The profile editor requires P1/P2: the playlist's own username and password.
            Uri.parse(model.p3 ?: "").let { model.p1 = it.getQueryParameter("username"); model.p2 = it.getQueryParameter("password") }
        }
        isProgressVisible.postValue(true)
        if (repository.checkUserExists(model)) {
            isProgressVisible.postValue(false)
            toast.show(R.string.profile_exist)
            return@launch
        }
        repository.saveUserData(model)
        isProgressVisible.postValue(false)
        if (openImport) loginXtreamM3u(model, true, false) else openMultiUserScreen.postValue(true)
    }

    /**
     * An M3U profile needs no log-in call: its playlist address becomes the session and the
     * import downloads it. A panel's playlist carries the account's username and password, which
     * the screens that call the panel's API read.
     */
    fun loginXtreamM3u(model: MultiUserDBModel, isNewProfile: Boolean, showProgress: Boolean) {
        if (showProgress) isProgressVisible.postValue(true)
        val playlist = Uri.parse(model.p3 ?: "")
        val server = "${playlist.scheme}://${playlist.encodedAuthority}"
        startSession(
            model, playlist.getQueryParameter("username") ?: model.name ?: "",
            playlist.getQueryParameter("password") ?: "", server
        )
        PreferenceStore.editor?.putString("m3u_url", model.p3 ?: "")?.apply()
        if (showProgress) isProgressVisible.postValue(false)
        if (isNewProfile) openImportScreen.postValue(true) else m3uLoginSuccess.postValue(true)
    }

    /** Logs in with a saved Xtream profile; success makes it the session. */
    fun loginProfile(model: MultiUserDBModel, isNewProfile: Boolean) = viewModelScope.launch {
        isProgressVisible.postValue(true)
        val result = repository.authenticate(model, isNewProfile)
        isProgressVisible.postValue(false)
        if (result is ApiResult.Success) {
            val info = result.data.userInfo
            if (info?.auth == 1 && info.status.equals("Active", true)) {
                startSession(model, model.p1 ?: "", model.p2 ?: "", model.p3 ?: "")
                repository.saveAccountInfo(result.data)
                loginSuccess.postValue(true)
            } else if (info?.auth == 1) {
                toast.show(R.string.account_expire_message)
            } else {
                toast.show(R.string.validation_un_pw_error)
            }
        } else if (result is ApiResult.Error) {
            toast.show(repository.getErrorMessage(result.error))
        }
    }

    companion object {
        const val M3U_TYPE = "xtream code m3u"

        /**
         * Makes the profile the signed-in one. The import flags are cleared, so the import
         * screen brings in this profile's catalogue instead of keeping the previous one's.
         */
        fun startSession(model: MultiUserDBModel, username: String, password: String, url: String) {
            PreferenceStore.editor?.apply {
                putString("userId", model.id.toString())
                putString("name", model.name ?: "")
                putString("username", username)
                putString("password", password)
                putString("url", url)
                putString("login_type", model.type ?: "xtream code api")
                listOf(
                    "movieCategoryApiStatus", "movieDataApiStatus", "seriesCategoryApiStatus",
                    "seriesDataApiStatus", "backdropApiStatus", "liveCategoryApiStatus",
                    "liveDataApiStatus", "epg_api_status"
                ).forEach { putBoolean(it, false) }
                apply()
            }
        }
    }
}
