/*
 * On a click, asks the player's activity to switch orientation; if the activity is not a
 * BasePlayerActivity, nothing happens.
 */
package ijkcontrols

import android.view.View
import com.velbevel.devplayer.players.exo.BasePlayerActivity
import com.velbevel.devplayer.players.ijk.activities.IJKPlayerHelper

/** Turns the screen between portrait and landscape. */
class OrientationClickAction(private val videoView: IJKPlayerHelper) : (View) -> Unit {
    override fun invoke(view: View) {
        (videoView.activity as? BasePlayerActivity)?.onOrientation()
    }
}
