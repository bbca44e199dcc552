/*
 * On a click, asks the player's activity to enter picture-in-picture; if the activity is not a
 * BasePlayerActivity, nothing happens.
 */
package ijkcontrols

import android.view.View
import com.velbevel.devplayer.players.exo.BasePlayerActivity
import com.velbevel.devplayer.players.ijk.activities.IJKPlayerHelper

/** Moves playback into the picture-in-picture window. */
class MoveOptionClickAction(private val videoView: IJKPlayerHelper) : (View) -> Unit {
    override fun invoke(view: View) {
        (videoView.activity as? BasePlayerActivity)?.onPipMode()
    }
}
