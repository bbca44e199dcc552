/*
 * Loads the profile's playlist names in a coroutine on the activity's lifecycle scope, then shows
 * a dialog listing them above a text field for a new name. Picking a listed name, or saving a
 * non-blank typed one, adds the model to that list and shows a toast.
 */
package managers

import android.app.Activity
import android.app.AlertDialog
import android.widget.EditText
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.play66.tean.R
import com.velbevel.devplayer.models.EpisodeSeasonModel
import com.velbevel.devplayer.models.StreamDataModel
import data.StreamRepository
import javax.inject.Inject
import kotlinx.coroutines.launch

/** The add-to-playlist dialog: pick one of the profile's playlists or name a new one. */
class DialogManager @Inject constructor(private val repository: StreamRepository) {

    /** A series ([seriesData]) is added in place of the stream when given. */
    fun showPlaylistDialog(
        activity: Activity,
        streamData: StreamDataModel,
        seriesData: StreamDataModel?,
        seasonModel: EpisodeSeasonModel?
    ) {
        // The activity must be a ComponentActivity, because this cast throws for any other.
        val scope = (activity as ComponentActivity).lifecycleScope
        // The series model takes precedence, so a non-null seriesData is what goes into the
        // playlist.
        val model = seriesData ?: streamData
        scope.launch {
            // A category with a null name appears as an empty entry.
            val names = repository.getCategories("playlist").map { it.categoryName ?: "" }
            val input = EditText(activity).apply { hint = activity.getString(R.string.new_playlist) }
            // Each add runs in its own coroutine, so the click returns at once. A playlist is a
            // list name stored through the same call that fills the favourites, just with a
            // different name.
            fun add(name: String) = scope.launch {
                repository.addStreamIdToFavourite(arrayListOf(model), name, false)
                android.widget.Toast.makeText(activity, R.string.added_to_playlist, android.widget.Toast.LENGTH_SHORT).show()
            }
            AlertDialog.Builder(activity)
                .setTitle(R.string.add_to_playlist)
                .setItems(names.toTypedArray()) { _, which -> add(names[which]) }
                .setView(input)
                .setPositiveButton(R.string.save) { _, _ -> input.text.toString().trim().takeIf { it.isNotEmpty() }?.let { add(it) } }
                .setNegativeButton(R.string.cancel, null)
                .show()
        }
    }
}
