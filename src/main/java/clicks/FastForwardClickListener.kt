package clicks

import android.view.View
import com.velbevel.devplayer.players.ijk.activities.IJKPlayerHelper

/**
 * Click listener whose index picks the action for the view that sets it.
 */
class FastForwardClickListener(private val index: Int, private val videoView: IJKPlayerHelper) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            // ijk controls: one seek step forward
            17 -> videoView.seekStep(false)
        }
    }
}
