/*
 * Shows a popup menu for a stream tile, built inside a coroutine on the activity's lifecycle scope
 * once the repository has said whether the stream is in the "favourite" list. That answer fixes
 * the first item's label and its action: remove from or add to favourites, after which onChanged
 * runs. The second item hands off to the add-to-playlist dialog of managers.DialogManager. The
 * third item starts the catch-up screen with the stream as its "model" extra. activityOf finds the
 * activity that hosts the anchor view.
 */
package helpers

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.view.View
import android.widget.PopupMenu
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.play66.tean.R
import com.velbevel.devplayer.activities.CatchUpActivity
import com.velbevel.devplayer.models.StreamDataModel
import data.StreamRepository
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import managers.DialogManager

/** The long-press menu of a stream tile: favourite, add to a playlist and, for an archived channel, catch-up. */
class PopUpHelper @Inject constructor() {

    /** [onChanged] runs after the favourites changed. */
    fun show(anchor: View, model: StreamDataModel, onChanged: () -> Unit) {
        // Without a ComponentActivity there is no lifecycle scope to run in, so no menu is shown.
        val activity = activityOf(anchor.context) as? ComponentActivity ?: return
        val repository = StreamRepository(activity)
        activity.lifecycleScope.launch {
            // The favourite state is read once, before the menu opens, and both the label and the
            // click branch use this same value.
            val isFavourite = repository.isInList(model, "favourite")
            val menu = PopupMenu(activity, anchor)
            menu.menu.add(0, 1, 0, if (isFavourite) R.string.remove_from_favourites else R.string.add_to_favourites)
            menu.menu.add(0, 2, 1, R.string.add_to_playlist)
            // The listener below matches item ids 1 and 2, and any other id falls to the catch-up
            // branch; only id 3 is ever added, and only for a live stream with tvArchive 1.
            if (model.streamType == "live" && model.tvArchive == 1) menu.menu.add(0, 3, 2, R.string.catch_up)
            menu.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    1 -> activity.lifecycleScope.launch {
                        if (isFavourite) {
                            // The delete runs on the repository's own dispatcher, and onChanged
                            // waits for it because the coroutine resumes only afterwards.
                            withContext(repository.dispatcherProvider.dispatcher) {
                                repository.deleteFavourite(model.streamId ?: "", model.streamType ?: "")
                            }
                        } else {
                            repository.addStreamIdToFavourite(arrayListOf(model), "favourite", false)
                        }
                        onChanged()
                    }
                    2 -> DialogManager(repository).showPlaylistDialog(activity, model, null, null)
                    else -> activity.startActivity(Intent(activity, CatchUpActivity::class.java).putExtra("model", model))
                }
                true
            }
            menu.show()
        }
    }

    companion object {
        /** The activity behind a view's context, also through Hilt's fragment context wrapper. */
        fun activityOf(context: Context?): Activity? {
            var current = context
            // Follows baseContext links until an Activity turns up; a context that is not a
            // ContextWrapper ends the walk with null.
            while (current is ContextWrapper) {
                if (current is Activity) return current
                current = current.baseContext
            }
            return null
        }
    }
}
