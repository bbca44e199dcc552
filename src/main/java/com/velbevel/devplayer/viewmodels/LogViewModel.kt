/*
 * Drives profile login through UserRepository and reports the outcome to the UI through LiveData
 * and toasts. login shows the loading state, resets the address index and hands off to
 * LogJsonPnTask. tryLogin stamps the current address and the type "xtream code api" onto
 * userDbModel and asks the repository to authenticate. On a failed address it advances
 * currentIndex and calls itself again. fetchLogs posts the portal's log text separately.
 */
package com.velbevel.devplayer.viewmodels

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velbevel.devplayer.models.MultiUserDBModel
import com.velbevel.devplayer.models.UserAuthModelClass
import com.play66.tean.R
import app.tasks.LogJsonPnTask
import app.tasks.LogRefreshAccountTask
import data.UserRepository
import helpers.UrlUtils
import kotlinx.coroutines.launch
import api.ApiResult
import prefs.PreferenceStore
import utils.ToastHelper

/**
 * Tries each address in urls in order until one authenticates; each login starts again from the
 * first address.
 */
class LogViewModel(val repository: UserRepository, val toast: ToastHelper) : ViewModel(), LifecycleObserver {

    /**
     * tryLogin overwrites p3 and type on this shared profile for each address. Its other fields
     * are not set in this class.
     */
    @JvmField
    val userDbModel = MultiUserDBModel()
    val messageId = MutableLiveData<Int>()
    val timestamp = MutableLiveData<Long>()
    val loginSuccess = MutableLiveData<Boolean>()
    val loadingVisible = MutableLiveData<Boolean>()
    /**
     * These getters return the same LiveData instances as the fields above, so observers of either
     * name see the same values.
     */
    val mSecLoading get() = loadingVisible
    val isLoginSuccess get() = loginSuccess
    val tvTimestamp get() = timestamp
    /** The portal's log message for the dashboard. */
    val logResponse = MutableLiveData<String?>()

    /**
     * Index into urls of the address being tried. It only moves forward, by one after each failed
     * address.
     */
    private var currentIndex = 0
    var urls: List<String> = mutableListOf()

    fun tryLogin(checkEmail: Boolean) {

        // An empty urls list, or an index past its end, goes straight to the validation error
        // toast without any network call.
        if (urls.size > currentIndex) {
            val normalizedUrl = UrlUtils.normalizeUrl(urls[currentIndex]) // Use the current URL
            userDbModel.apply {
                p3 = normalizedUrl
                type = "xtream code api"
            }
            viewModelScope.launch {
                // check whether the user already exists
                if (checkEmail) {
                    // With checkEmail, a profile that already exists stops here with a toast,
                    // before any authentication.
                    val userExists = repository.checkUserExists(userDbModel)
                    if (userExists) {
                        toast.show(R.string.profile_exist)
                        loadingVisible.postValue(false)
                        return@launch
                    }
                }
                val apiResult = repository.authenticate(userDbModel, checkEmail)
                if (apiResult is ApiResult.Success) {
                    val response = apiResult.data as UserAuthModelClass
                    // Both auth == 1 and an "Active" status are required. The status check ignores
                    // case, so "active" also passes.
                    if (response.userInfo?.auth == 1) {
                        if (response.userInfo?.status?.equals("Active", true) == true) {
                            loadingVisible.postValue(false)
                            // loginSuccess carries checkEmail rather than true, so a successful
                            // plain login posts false.
                            loginSuccess.postValue(checkEmail)

                            if (checkEmail) {
                                // Adding a profile (checkEmail) saves it. A plain login only sets
                                // the "userLogin" flag instead.
                                repository.saveUserData(userDbModel)
                            } else {
                                PreferenceStore.editor?.apply {
                                    putBoolean("userLogin", true)
                                    apply()
                                }
                            }
                        }else {
                            loadingVisible.postValue(false)
                            // An authenticated but inactive account stops here and does not move
                            // on to the next address.
                            this@LogViewModel.toast.show(R.string.account_expire_message)
                        }
                    } else {
                        // With three urls, failures at indexes 0 and 1 move on to 2. A failure at
                        // 2 ends with the device message.
                        if (urls.size - 1 == currentIndex) {
                            loadingVisible.postValue(false)
                            toast.showMessage("Device Not Enabled Contact Your Provider")
                        } else {
                            // The index is advanced before the recursive call, which launches a
                            // new coroutine for the next address.
                            currentIndex++
                            tryLogin(checkEmail)
                        }
                    }
                } else if (apiResult is ApiResult.Error) {
                    val errorMessage = apiResult.error
                    if (urls.size - 1 == currentIndex) {
                        loadingVisible.postValue(false)
                        // Only the last address's error is shown; errors from earlier addresses
                        // are passed over silently.
                        val error = repository.getErrorMessage(errorMessage)
                        toast.show(error)
                    } else {
                        currentIndex++
                        tryLogin(checkEmail)
                    }
                }
            }
        } else {
            loadingVisible.postValue(false)
            toast.show(R.string.validation_un_pw_error)
        }
    }

    /** Logs in with the form's profile at each address of the portal's DNS list in turn. */
    fun login(checkEmail: Boolean) = viewModelScope.launch {
        loadingVisible.postValue(true)
        currentIndex = 0
        LogJsonPnTask(this@LogViewModel, checkEmail).invokeSuspend()
    }

    /** Logs in again with the signed-in profile and reloads its account details. */
    fun refreshAccount(isBtnClick: Boolean) = viewModelScope.launch {
        LogRefreshAccountTask(this@LogViewModel, isBtnClick).invokeSuspend()
    }

    /**
     * On error logResponse keeps its old value, and a toast appears only when showError is set.
     */
    suspend fun fetchLogs(showError: Boolean) {
        when (val result = repository.getLogs()) {
            is ApiResult.Success -> logResponse.postValue(result.data)
            is ApiResult.Error -> if (showError) toast.show(repository.getErrorMessage(result.error))
        }
    }
}
