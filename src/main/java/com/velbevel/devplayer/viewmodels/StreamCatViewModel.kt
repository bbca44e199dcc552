package com.velbevel.devplayer.viewmodels

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.tasks.StreamCatDeleteFavouriteTask
import app.tasks.StreamCatDeletePlaylistTask
import app.tasks.StreamCatDeleteRecentTask
import com.play66.tean.R
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.StreamDataModel
import data.StreamRepository
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import prefs.PreferenceStore
import utils.ToastHelper

/**
 * Categories and streams of the browsing screens (home rows, stream lists, the player's channel
 * list) and the favourite, playlist and history changes made from them.
 */
class StreamCatViewModel(val repository: StreamRepository, val toast: ToastHelper) : ViewModel() {

    val categoriesData = MutableLiveData<ArrayList<CategoryModel>?>()
    /** The streams of the selected category as loaded; a search posts its result to streamsData or liveStreamsData. */
    val allStreamsData = MutableLiveData<ArrayList<StreamDataModel>?>()
    val streamsData = MutableLiveData<ArrayList<StreamDataModel>>()
    val liveStreamsData = MutableLiveData<ArrayList<StreamDataModel>>()
    val categoriesLiveData: LiveData<ArrayList<CategoryModel>?> get() = categoriesData
    val streamsLiveData: LiveData<ArrayList<StreamDataModel>?> get() = allStreamsData

    val movies = MutableLiveData<ArrayList<StreamDataModel>?>()
    val series = MutableLiveData<ArrayList<StreamDataModel>?>()
    val favourites = MutableLiveData<ArrayList<StreamDataModel>?>()
    val playlists = MutableLiveData<ArrayList<CategoryModel>?>()
    val recentWatchMovies = MutableLiveData<ArrayList<StreamDataModel>?>()
    val recentWatchSeries = MutableLiveData<ArrayList<StreamDataModel>?>()
    /** Posted after a change that the home screen must reload for. */
    val refreshEvent = MutableLiveData<Boolean>()

    fun postCategories(categories: ArrayList<CategoryModel>?) = categoriesData.postValue(categories)

    /**
     * The categories of [streamType], led by favourites (-3), all (-1) and recently watched (-4)
     * and ended by uncategorised (-2), each unless the settings hide it.
     */
    fun loadCategoryStreams(
        streamType: String, uncategorizedTitle: String, recentTitle: String, favoritesTitle: String,
        allTitle: String, isSeries: Boolean
    ) {
        viewModelScope.launch {
            val stored = repository.getCategories(streamType)
            if (streamType == "playlist") return@launch postCategories(stored)
            val kind = streamType.replaceFirstChar { it.uppercase() }
            fun hidden(key: String) = PreferenceStore.prefs?.getBoolean(key, false) ?: false
            fun special(id: String, title: String) = CategoryModel().apply {
                this.id = id
                categoryId = id
                categoryName = title
                this.streamType = streamType
            }
            val list = ArrayList<CategoryModel>()
            if (!hidden("hideFav$kind")) list.add(special("-3", favoritesTitle))
            if (!hidden("hideAll${kind}Cat")) list.add(special("-1", allTitle))
            if (!hidden("hideRecentWatch$kind")) list.add(special("-4", recentTitle))
            list.addAll(stored)
            if (!hidden("hideUnCategory${kind}Enable")) list.add(special("-2", uncategorizedTitle))
            postCategories(list)
        }
    }

    /** The streams of a category (or of a special id such as -6, the radio stations), in the chosen order. */
    fun fetchStreams(type: String, categoryId: String?, parentId: String?, isFirstLoad: Boolean) {
        viewModelScope.launch {
            val streams = repository.getStreams(type, categoryId ?: "-1")
            when (PreferenceStore.prefs?.getInt("sortOrder", 0) ?: 0) {
                1 -> streams.sortBy { it.name?.lowercase() }
                2 -> streams.sortByDescending { it.name?.lowercase() }
                3 -> streams.sortByDescending { it.added?.toLongOrNull() ?: 0L }
            }
            allStreamsData.postValue(streams)
        }
    }

    fun loadMovieCategories() {
        viewModelScope.launch { movies.postValue(repository.getRecentlyAdded("movie")) }
    }

    fun loadSeriesCategories() {
        viewModelScope.launch { series.postValue(repository.getRecentlyAdded("series")) }
    }

    fun loadFavourites() {
        viewModelScope.launch { favourites.postValue(repository.getStreams("", "-3")) }
    }

    fun fetchRecentMovies() {
        viewModelScope.launch { recentWatchMovies.postValue(repository.getStreams("movie", "-4")) }
    }

    fun fetchRecentSeries() {
        viewModelScope.launch { recentWatchSeries.postValue(repository.getStreams("series", "-4")) }
    }

    /** Reloads the home rows, favourites and playlists, and the watch-history rows already shown. */
    fun refresh() {
        loadMovieCategories()
        loadSeriesCategories()
        loadFavourites()
        if (recentWatchMovies.value != null) fetchRecentMovies()
        if (recentWatchSeries.value != null) fetchRecentSeries()
        viewModelScope.launch { playlists.postValue(repository.getCategories("playlist")) }
    }

    /** Asks for confirmation, then deletes the playlist. */
    fun deletePlaylist(context: Context?, categoryModel: CategoryModel) {
        viewModelScope.launch { StreamCatDeletePlaylistTask(this@StreamCatViewModel, context, categoryModel).invokeSuspend() }
    }

    fun onCategoryLongClick(context: Context?, categoryModel: CategoryModel) = deletePlaylist(context, categoryModel)

    /** Adds the stream to the list [listName] or, from the favourites, removes it; the favourites reload. */
    fun toggleFavourite(model: StreamDataModel, listName: String) {
        viewModelScope.launch {
            if (repository.isInList(model, listName)) {
                StreamCatDeleteFavouriteTask(this@StreamCatViewModel, model.streamId ?: "", model.streamType ?: "").invokeSuspend()
            } else {
                repository.addStreamIdToFavourite(arrayListOf(model), listName, false)
            }
            loadFavourites()
        }
    }

    fun saveRecent(model: StreamDataModel) {
        viewModelScope.launch { repository.addRecentWatch(model) }
    }

    /** Clears the watch history of one type (movie, series, live). */
    fun deleteRecent(mediaType: String) {
        viewModelScope.launch { StreamCatDeleteRecentTask(this@StreamCatViewModel, mediaType).invokeSuspend() }
    }

    /** Empties the favourites of one type (movie, series, live). */
    fun deleteFavourites(mediaType: String) {
        viewModelScope.launch {
            withContext(repository.dispatcherProvider.dispatcher) { repository.deleteFavouriteList(mediaType) }
            toast.showToastMessage(R.string.delete_successfully)
        }
    }
}
