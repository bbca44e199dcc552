/*
 * Loads the episode list for a series using the server URL saved in preferences, shows the loading
 * flag during the request, and posts the returned model to the episode LiveData.
 */
package app.tasks

import api.ApiResult

import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.devplayer.viewmodels.MovieSeriesViewModel
import com.play66.tean.R

import prefs.PreferenceStore

class MovieSeriesEpisodeListTask(
    private val streamDataModel: StreamDataModel,
    private val viewModel: MovieSeriesViewModel,
    private val seriesId: String)
 {

     suspend fun invokeSuspend() {
         viewModel.isLoading.postValue(true)
         // A missing preference falls back to an empty URL.
         val serverUrl = PreferenceStore.sharedPreferences?.getString("url", "") ?: ""


         when (val response = viewModel.repository.getEpisodeList(
             serverUrl, seriesId, streamDataModel
         )) {
             is ApiResult.Success -> {
                 val episodeDataModel = response.data
                 viewModel.isLoading.postValue(false)
                 viewModel.allEpisodePlaybackModelMutableLiveData.postValue(episodeDataModel)
             }

             is ApiResult.Error -> {
                 viewModel.toast.setMsg(R.string.error_server_internal)
                 // On failure the stream model the task was given is posted instead of null, so
                 // observers still receive a model.
                 viewModel.allEpisodePlaybackModelMutableLiveData.postValue(streamDataModel)
                 viewModel.isLoading.postValue(false)
             }
         }
     }
 }
