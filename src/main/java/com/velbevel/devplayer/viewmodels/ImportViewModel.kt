package com.velbevel.devplayer.viewmodels

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.ApiResult
import com.play66.tean.R
import data.ImportRepository
import data.StreamRepository
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import prefs.PreferenceStore.putBooleanPref
import tasks.M3uDownloader
import utils.AppUtils
import utils.ToastHelper

/**
 * The imports: an Xtream account's catalogue one step per call (each step stores its categories
 * or streams and sets its "…ApiStatus" flag), the EPG and an M3U playlist.
 */
class ImportViewModel(
    val importRepository: ImportRepository,
    val repository: StreamRepository,
    val toastHelper: ToastHelper
) : ViewModel() {

    val context: Context get() = toastHelper.context

    // Status codes of the Xtream import steps, in their order
    val vodCategoryStatus = "0"
    val vodDataStatus = "1"
    val seriesCategoryStatus = "2"
    val seriesDataStatus = "3"
    val liveCategoryStatus = "4"
    val liveDataStatus = "5"

    var currentPage = 0
    var pendingRequests = 0

    /** The running step's status code, or during an M3U import its progress text. */
    val statusLiveData = MutableLiveData<String>()
    val saveFileTxtMutable get() = statusLiveData
    /** Posted after each Xtream step but the last; the import screen then starts the next one. */
    val stepFinished = MutableLiveData<Boolean>()
    val finished = MutableLiveData<Boolean>()

    val epgSaving = MutableLiveData<Boolean>()
    val epgSaved = MutableLiveData<Boolean>()

    val m3uSaved = MutableLiveData<Boolean>()
    val isParseSuccessful get() = m3uSaved
    val downloader = M3uDownloader(this)
    /** The downloaded playlist's path, or null when the download failed. */
    val downloadedFile = CompletableDeferred<String?>()

    fun fetchCategories(action: String) = runStep(
        when (action) {
            "get_vod_categories" -> "movieCategoryApiStatus"
            "get_series_categories" -> "seriesCategoryApiStatus"
            else -> "liveCategoryApiStatus"
        }
    ) { importRepository.fetchCategories(action) }

    fun fetchStreams(action: String) = runStep(
        if (action == "get_vod_streams") "movieDataApiStatus" else "liveDataApiStatus"
    ) { importRepository.fetchStreams(action) }

    fun fetchSeriesStreams() = runStep("seriesDataApiStatus") { importRepository.fetchStreams("get_series") }

    /**
     * Runs one step off the main thread. A stored step sets its flag and asks for the next step;
     * a failed one ends the import, so its flag stays unset and the next launch tries it again.
     */
    private fun runStep(statusKey: String, step: () -> ApiResult<Int>) = viewModelScope.launch {
        val result = withContext(importRepository.dispatcherProvider.dispatcher) { step() }
        if (result is ApiResult.Success) {
            statusKey.putBooleanPref(true)
            // The last step finishes the sync that started it, so the screen shows "Refreshed".
            if (AppUtils.hasImportedData()) finished.postValue(true) else stepFinished.postValue(true)
        } else {
            toastHelper.showToast(R.string.something_went_wrong)
            // Nothing was refreshed, so the finished screen shows no "Refreshed".
            pendingRequests = 0
            finished.postValue(true)
        }
    }
}
