package ijkcontrols

import android.view.View
import com.velbevel.devplayer.players.ijk.activities.IJKPlayerHelper

/**
 * Click listener of the ijk controls; the index picks the button's action.
 */
class IjkMenuClickListener(private val videoView: IJKPlayerHelper, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            // the channel list button
            0 -> videoView.controlListener?.onChannelListClick()
            // the aspect ratio button
            1 -> videoView.toggleAspectRatio()
        }
    }
}
