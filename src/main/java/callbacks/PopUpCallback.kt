package callbacks

import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.StreamDataModel

/** What the channel pop-up reports: a stream picked (or a refresh), or the pop-up dismissed. */
interface PopUpCallback {
    fun onDismissed()

    fun onStreamSelected(
        streamModel: StreamDataModel?,
        categoryModel: CategoryModel?,
        streamList: ArrayList<StreamDataModel>,
        isRefresh: Boolean
    )
}
