package com.velbevel.devplayer.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.ApiResult
import app.tasks.MovieSeriesAddFavouriteTask
import app.tasks.MovieSeriesEpisodeListTask
import com.velbevel.devplayer.models.StreamDataModel
import data.StreamRepository
import kotlinx.coroutines.launch
import utils.PlayerUtils
import utils.ToastHelper

/** The movie and series detail screens: details, favourite, related titles, episodes and playing. */
class MovieSeriesViewModel(val streamRepository: StreamRepository, val toast: ToastHelper) : ViewModel() {

    /** The episode and info calls go to the same repository. */
    val repository: StreamRepository get() = streamRepository

    val isLoading = MutableLiveData<Boolean>()
    /** The series with its seasons' episodes, as the episode list task posts it. */
    val allEpisodePlaybackModelMutableLiveData = MutableLiveData<StreamDataModel?>()
    val favourite = MutableLiveData<Boolean>()
    val relatedMovies = MutableLiveData<ArrayList<StreamDataModel>>()
    val movieDetails = MutableLiveData<StreamDataModel?>()
    val castList = MutableLiveData<List<String>>()
    /** Posted once the player has been started. */
    val playerState = MutableLiveData<Boolean>()

    private var stream: StreamDataModel? = null

    /** The title the screen shows; its favourite state is looked up. */
    fun loadStream(model: StreamDataModel?) {
        stream = model ?: return
        viewModelScope.launch { favourite.postValue(repository.isInList(model, "favourite")) }
    }

    /** Up to [limit] other titles of the category. */
    fun loadMovies(categoryId: String?, contentType: String, type: String, limit: Int) {
        viewModelScope.launch {
            val others = repository.getStreams(type, categoryId ?: "-1").filter { it.streamId != stream?.streamId }
            relatedMovies.postValue(ArrayList(others.take(limit)))
        }
    }

    /** The provider's information on the movie: plot, cast, trailer. */
    fun loadDetails(model: StreamDataModel?) {
        model ?: return
        viewModelScope.launch {
            val result = repository.getMovieInfo(model)
            if (result is ApiResult.Success) {
                movieDetails.postValue(result.data)
                castList.postValue(result.data.cast?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() } ?: emptyList())
            } else {
                movieDetails.postValue(null)
            }
        }
    }

    fun toggleFavourite(isFavourite: Boolean, model: StreamDataModel?) {
        model ?: return
        viewModelScope.launch {
            if (isFavourite) {
                repository.deleteFavourite(model.streamId ?: "", model.streamType ?: "movie")
                toast.showToastMessage(com.play66.tean.R.string.removed_from_fav)
            } else {
                MovieSeriesAddFavouriteTask(model, this@MovieSeriesViewModel).invokeSuspend()
            }
            favourite.postValue(!isFavourite)
        }
    }

    /** The seasons and episodes of a series. */
    fun loadEpisodes(model: StreamDataModel) {
        viewModelScope.launch { MovieSeriesEpisodeListTask(model, this@MovieSeriesViewModel, model.streamId ?: "").invokeSuspend() }
    }

    /** Plays the shown title with the player chosen for its type. */
    fun play(streamId: String) {
        val model = stream ?: return
        PlayerUtils.play(toast.context, model, streamId, model.streamType ?: "movie")
        playerState.postValue(true)
    }
}
