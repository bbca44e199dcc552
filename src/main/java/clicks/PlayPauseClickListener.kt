package clicks

import android.view.View
import com.play66.tean.R
import com.play66.tean.databinding.PlayerControllerBinding
import com.velbevel.devplayer.players.ijk.activities.IJKPlayerHelper

/**
 * Click listener whose index picks the action for the view that sets it.
 */
class PlayPauseClickListener(
    private val index: Int,
    private val videoView: IJKPlayerHelper,
    private val controller: PlayerControllerBinding
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            // ijk controls: the play/pause button, whose icon shows the action it offers next
            5 -> {
                videoView.togglePlayPause()
                controller.exoPlayPause.setImageResource(
                    if (videoView.isPlaying) R.drawable.exo_icon_pause else R.drawable.exo_icon_play
                )
            }
        }
    }
}
