/*
 * Fetches a configuration payload and, when it has dns entries, replaces the view model's url list
 * with them before trying to log in. On a request error it stops the loading flag and shows a
 * toast without trying to log in.
 */
package app.tasks

import api.ApiResult

import com.velbevel.devplayer.models.AppUpdateDataModel
import com.velbevel.devplayer.viewmodels.LogViewModel
import com.play66.tean.R

import java.util.ArrayList

class LogJsonPnTask(
    private val viewModel: LogViewModel,
    private val isRetailPortalToast: Boolean
) {
    suspend fun invokeSuspend() {
        when (val response = viewModel.repository.getJsonPn()) {
            is ApiResult.Success -> {
                val data: AppUpdateDataModel = response.data

                // With no dns value, urls keeps its current contents and login proceeds
                // with them.
                if (data.dns.isNullOrEmpty()) {
                    viewModel.tryLogin(isRetailPortalToast)
                    return
                }

                // The split does not trim, so "a, b" gives "a" and " b", and each entry keeps any
                // spaces around it.
                val urls = data.dns!!.split(",")
                viewModel.urls = ArrayList(urls)
                viewModel.tryLogin(isRetailPortalToast)
            }

            is ApiResult.Error -> {
                viewModel.mSecLoading.postValue(false)
                viewModel.toast.setMsg(R.string.something_went_wrong)
            }
        }
    }

}
