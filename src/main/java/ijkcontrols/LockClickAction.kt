package ijkcontrols

import android.view.View
import com.velbevel.devplayer.players.ijk.activities.IJKPlayerHelper

/** The lock overlay of the ijk player: unlocks the controls. */
class LockClickAction(private val videoView: IJKPlayerHelper) : (View) -> Unit {
    override fun invoke(view: View) = videoView.unlockControls()
}
