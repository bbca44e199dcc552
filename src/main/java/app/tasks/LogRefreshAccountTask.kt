/*
 * Re-checks the saved user's login. It reads the stored user id, loads that user on the
 * repository's dispatcher and sends a login request with it. The auth flag and the account status
 * decide what goes to the login flag, the timestamp LiveData and the toasts. isBtnClick controls
 * whether most of the toasts appear. The loading flag is raised before the request and lowered on
 * every path after it.
 */
package app.tasks

import api.ApiResult

import com.velbevel.devplayer.viewmodels.LogViewModel
import com.play66.tean.R

import data.UserRepository

import kotlinx.coroutines.withContext

import prefs.PreferenceStore as UserPreferences

class LogRefreshAccountTask(
    private val viewModel: LogViewModel,
    private val isBtnClick: Boolean) {

    suspend fun invokeSuspend() {

        // With no stored id, "-1" is used as the lookup key.
        val userId = UserPreferences.sharedPreferences?.getString("userId", "-1") ?: "-1"
        val repository = viewModel.repository as UserRepository
        val user = withContext(repository.dispatcherProvider.dispatcher) {
            repository.getMultiUserById(userId)
        }
        // When no user is found, the task ends before the loading flag is raised, so nothing is
        // posted.
        if (user == null) return


        viewModel.mSecLoading.postValue(true)
        val isBtnClick: Boolean = isBtnClick
        when (val response = viewModel.repository.loadLoginUser(user)) {
            is ApiResult.Success -> {
                 response.data.let {
                            // Only auth == 1 counts as authenticated. A null userInfo or auth
                            // takes the credential-error branch.
                            if (it.userInfo?.auth == 1) {
                                // The comparison ignores case, so "active" also passes, while a
                                // null status fails.
                                if ("Active".equals(
                                        it.userInfo?.status,
                                        true
                                    )
                                ) {
                                    viewModel.isLoginSuccess.postValue(true)

                                    if (it.userInfo?.expDate.isNullOrEmpty()) {
                                        // A missing or empty expiry date posts 365. Inactive or
                                        // unauthenticated accounts post -1 instead.
                                        viewModel.tvTimestamp.postValue(365L)
                                    }

                                    if (isBtnClick) {
                                        viewModel.toast.showToastMessage(R.string.Refreshed)
                                    }
                                } else {
                                    viewModel.tvTimestamp.postValue(-1L)
                                    viewModel.toast.setMsg(R.string.account_expire_message)
                                }
                            } else {
                                if (isBtnClick) {
                                    viewModel.toast.setMsg(R.string.validation_un_pw_error)
                                }
                                viewModel.tvTimestamp.postValue(-1L)
                            }
                            viewModel.mSecLoading.postValue(false)
                }
                    }

            is ApiResult.Error -> {
                viewModel.isLoginSuccess.postValue(false)
                viewModel.mSecLoading.postValue(false)
                if (isBtnClick) {
                    val error = viewModel.repository.getErrorMessage(response.errorMsg)
                    viewModel.toast.setMsg(error)
                }
            }
        }
    }
}
