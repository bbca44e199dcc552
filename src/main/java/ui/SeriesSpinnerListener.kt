/*
 * Spinner callback that hands each picked position to savePlayer, which stores the choice under
 * the series player key.
 */
package ui

import android.view.View
import android.widget.AdapterView
import com.velbevel.devplayer.activities.PlayerSelectionActivity

/** Player selection: saves the chosen player of series. */
class SeriesSpinnerListener(private val activity: PlayerSelectionActivity) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) =
        savePlayer(activity, "series_player_package_name", position)

    /**
     * An empty selection leaves the saved player as it was.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) = Unit
}
