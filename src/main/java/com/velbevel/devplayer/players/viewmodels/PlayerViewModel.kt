package com.velbevel.devplayer.players.viewmodels

import android.content.ContentValues
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.velbevel.devplayer.models.EpisodeSeasonModel
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.devplayer.players.exo.ExoPlayerHelper
import data.RecentWatchDatabase
import data.StreamRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import utils.ToastHelper
import java.net.HttpURLConnection
import java.net.URL

/**
 * The player's state that outlives the screen (exo engine, speed) and its background work: the
 * redirection check of a stream's URL and the watch progress kept in the watch history.
 */
class PlayerViewModel(val repository: StreamRepository, val toast: ToastHelper) : ViewModel() {
    private val recentWatches = RecentWatchDatabase(toast.context)

    var playerState: ExoPlayerHelper? = null
    var speed = 1f

    /** Posted once progress is saved: true when the save was asked for on leaving the player. */
    val progressSaved = MutableLiveData<Boolean>()

    /** The address a stream's URL leads to, once redirections are followed. */
    val redirectedUrl = MutableLiveData<String>()

    /** Follows the URL's HTTP redirections; a failed check plays the URL as it is. */
    suspend fun checkRedirection(url: String) {
        val resolved = withContext(Dispatchers.IO) {
            try {
                var current = url
                for (hop in 0 until 5) {
                    val connection = URL(current).openConnection() as? HttpURLConnection ?: break
                    connection.instanceFollowRedirects = false
                    connection.requestMethod = "HEAD"
                    connection.connectTimeout = 10000
                    connection.readTimeout = 10000
                    val code = connection.responseCode
                    val location = connection.getHeaderField("Location")
                    connection.disconnect()
                    if (code !in 300..399 || location == null) break
                    current = URL(URL(current), location).toString()
                }
                current
            } catch (e: Exception) {
                e.printStackTrace()
                url
            }
        }
        redirectedUrl.postValue(resolved)
    }

    /** A movie or other item; played to the end ([autoPlay]) it starts from the beginning next time. */
    suspend fun saveStreamProgress(autoPlay: Boolean, position: Long, stream: StreamDataModel?, finish: Boolean) {
        stream?.let { saveRecentWatch(it, if (autoPlay) 0L else position) }
        progressSaved.postValue(finish)
    }

    /** A live channel or radio station: kept as the last one watched, without a position. */
    suspend fun saveLiveProgress(position: Long, stream: StreamDataModel?, finish: Boolean) {
        stream?.let { saveRecentWatch(it, 0L) }
        progressSaved.postValue(finish)
    }

    /** An episode, kept in the watch history under its own id as part of the series. */
    suspend fun saveEpisodeProgress(
        autoPlay: Boolean,
        position: Long,
        episode: EpisodeSeasonModel?,
        finish: Boolean,
        stream: StreamDataModel?
    ) {
        if (episode != null) {
            val entry = StreamDataModel().apply {
                streamId = episode.id
                name = episode.title
                streamType = "series"
                containerExtension = episode.containerExtension
                streamIcon = stream?.streamIcon
                categoryId = stream?.categoryId
            }
            saveRecentWatch(entry, if (autoPlay) 0L else position)
        }
        progressSaved.postValue(finish)
    }

    /** The position kept in the watch history for the item, 0 when none. */
    fun savedPosition(streamId: String?, streamType: String): Long =
        recentWatches.readableDatabase.rawQuery(
            "SELECT position FROM table_recent_watches WHERE userid=? AND stream_id=? AND stream_type=?",
            arrayOf(recentWatches.userId, streamId ?: "", streamType)
        ).use { if (it.moveToFirst()) it.getLong(0) else 0L }

    private suspend fun saveRecentWatch(model: StreamDataModel, position: Long) {
        val duration = playerState?.exoPlayer?.duration?.takeIf { it > 0 } ?: 0L
        repository.addRecentWatch(model)
        withContext(Dispatchers.IO) {
            recentWatches.writableDatabase.update(
                "table_recent_watches",
                ContentValues().apply {
                    put("position", position)
                    put("duration", duration)
                },
                "userid=? AND stream_id=? AND stream_type=?",
                arrayOf(recentWatches.userId, model.streamId ?: "", model.streamType ?: "")
            )
        }
    }
}
