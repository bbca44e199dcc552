package app.adapters

import android.content.Context
import callbacks.PopUpCallback
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.StreamDataModel
import helpers.PopUpHelper

/** Live channels as a grid; a tap hands the channel, its category and the list to [callback]. */
class StreamGridAdapter(
    context: Context,
    streams: ArrayList<StreamDataModel>,
    private val currentStream: StreamDataModel?,
    private val category: CategoryModel?,
    isSearch: Boolean,
    popUpHelper: PopUpHelper,
    private val callback: PopUpCallback
) : StreamListAdapter(streams, context, "live", category?.id, isSearch, popUpHelper) {

    override fun openStream(model: StreamDataModel) {
        callback.onStreamSelected(model, category, streams, model.streamId == currentStream?.streamId)
    }
}
