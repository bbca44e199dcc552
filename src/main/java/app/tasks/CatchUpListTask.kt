/*
 * Fetches the catch-up list for one category using the server URL saved in preferences, and
 * reports the outcome through the view model's loading flag, list LiveData and toast.
 */
package app.tasks

import api.ApiResult

import com.velbevel.devplayer.viewmodels.CatchUpViewModel
import com.play66.tean.R

import prefs.PreferenceStore

class CatchUpListTask(
    private val viewModel: CatchUpViewModel,
    private val categoryId: String
) {
    suspend fun invokeSuspend() {
        viewModel.isLoading.postValue(true)
        // If the preferences store or the url entry is missing, an empty string is still passed to
        // the repository.
        val serverUrl =
            PreferenceStore.sharedPreferences?.getString("url", "") ?: ""

        when (val response = viewModel.repository.getCatchUpList(categoryId, serverUrl)) {
            is ApiResult.Success -> {
                val catchUpMainList = response.data
                viewModel.isLoading.postValue(false)
                viewModel.catchUpListMutableLiveData.postValue(catchUpMainList)
            }

            is ApiResult.Error -> {
                viewModel.toast.setMsg(R.string.error_server_internal)
                // On failure the list LiveData is set to null rather than keeping its previous
                // value, so observers see that the load failed.
                viewModel.catchUpListMutableLiveData.postValue(null)
                viewModel.isLoading.postValue(false)
            }

        }
    }
}
