package ijkcontrols

import android.view.View
import com.velbevel.devplayer.players.exo.BasePlayerActivity
import com.velbevel.devplayer.players.ijk.activities.IJKPlayerHelper

/** The settings button: the audio and subtitle track choice. */
class SettingClickAction(private val videoView: IJKPlayerHelper) : (View) -> Unit {
    override fun invoke(view: View) {
        (videoView.activity as? BasePlayerActivity)?.onTracks()
    }
}
