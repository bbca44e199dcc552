package app.tasks

import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.devplayer.viewmodels.StreamCatViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Posts the streams of [streams] whose name contains [query], ignoring case, to the live grid's
 * list or to the stream list.
 */
suspend fun filterStreams(
    viewModel: StreamCatViewModel,
    query: String,
    streams: ArrayList<StreamDataModel>,
    isLiveGrid: Boolean
) {
    val found = withContext(Dispatchers.Default) {
        ArrayList(streams.filter { it.name?.contains(query.trim(), ignoreCase = true) == true })
    }
    if (isLiveGrid) viewModel.liveStreamsData.postValue(found) else viewModel.streamsData.postValue(found)
}
