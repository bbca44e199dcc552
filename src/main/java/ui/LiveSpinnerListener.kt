package ui

import android.view.View
import android.widget.AdapterView
import com.velbevel.devplayer.activities.PlayerSelectionActivity
import prefs.PreferenceStore

/** Player selection: saves the chosen player of live channels. */
class LiveSpinnerListener(private val activity: PlayerSelectionActivity) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) =
        savePlayer(activity, "live_player_package_name", position)

    override fun onNothingSelected(parent: AdapterView<*>?) = Unit
}

/** Saves the package name of the player at the spinner position under the stream type's key. */
internal fun savePlayer(activity: PlayerSelectionActivity, key: String, position: Int) {
    val player = activity.players.getOrNull(position) ?: return
    PreferenceStore.editor?.putString(key, player.packageName)?.apply()
}
