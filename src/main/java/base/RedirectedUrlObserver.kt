package base

import com.velbevel.devplayer.players.exo.BasePlayerActivity

/** Plays the address the stream's URL redirects to, once the redirection check has found it. */
class RedirectedUrlObserver(private val activity: BasePlayerActivity) : (String) -> Unit {
    override fun invoke(url: String) {
        activity.playMedia(url, 3, null)
    }
}
