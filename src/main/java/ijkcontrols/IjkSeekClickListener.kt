package ijkcontrols

import android.view.View
import com.velbevel.devplayer.players.exo.StreamLiveExoIJKPlayerActivity
import com.velbevel.devplayer.players.ijk.activities.IJKPlayerHelper

/**
 * Click listener of the ijk controls; the index picks the button's action.
 */
class IjkSeekClickListener(private val videoView: IJKPlayerHelper, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            // the previous button
            0 -> (videoView.activity as? StreamLiveExoIJKPlayerActivity)?.playAdjacent(-1)
            // the rewind button: one seek step back
            1 -> videoView.seekStep(true)
        }
    }
}
