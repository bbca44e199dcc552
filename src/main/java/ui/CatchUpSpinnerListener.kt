/*
 * Hands each catch-up spinner selection to savePlayer; a position with no player saves nothing,
 * and an empty selection changes nothing.
 */
package ui

import android.view.View
import android.widget.AdapterView
import com.velbevel.devplayer.activities.PlayerSelectionActivity

/** Player selection: saves the chosen player of catch-up. */
class CatchUpSpinnerListener(private val activity: PlayerSelectionActivity) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) =
        savePlayer(activity, "catchup_player_package_name", position)

    override fun onNothingSelected(parent: AdapterView<*>?) = Unit
}
