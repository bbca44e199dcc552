package ijkcontrols

import android.view.View
import com.velbevel.devplayer.players.ijk.activities.IJKPlayerHelper

/** Opens the more-features dialog of the player. */
class MoreFeaturesClickAction(private val videoView: IJKPlayerHelper) : (View) -> Unit {
    override fun invoke(view: View) {
        videoView.controlListener?.onMoreFeaturesClick()
    }
}
