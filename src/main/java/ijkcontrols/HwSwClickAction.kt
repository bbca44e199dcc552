package ijkcontrols

import android.view.View
import com.play66.tean.R
import com.play66.tean.databinding.PlayerControllerBinding
import com.velbevel.devplayer.players.ijk.activities.IJKPlayerHelper

/** Switches the ijk player between hardware and software decoding and labels the button. */
class HwSwClickAction(
    private val videoView: IJKPlayerHelper,
    private val controller: PlayerControllerBinding
) : (View) -> Unit {
    override fun invoke(view: View) {
        videoView.toggleDecoder()
        controller.tvHwSw?.setText(if (videoView.hardwareDecoding) R.string.hw else R.string.sw)
    }
}
