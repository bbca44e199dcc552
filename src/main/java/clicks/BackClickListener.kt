package clicks

import android.view.View
import com.velbevel.devplayer.players.ijk.activities.IJKPlayerHelper

/**
 * Click listener whose index picks the action for the view that sets it.
 */
class BackClickListener(private val index: Int, private val videoView: IJKPlayerHelper) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            // ijk controls: the back button leaves the player as the back key does
            17 -> videoView.activity.onBackPressed()
        }
    }
}
