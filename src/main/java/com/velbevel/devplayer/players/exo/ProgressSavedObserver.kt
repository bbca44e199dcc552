package com.velbevel.devplayer.players.exo

/** Once the watch progress is saved: a save asked for on leaving closes the player. */
class ProgressSavedObserver(private val activity: BasePlayerActivity) : (Boolean) -> Unit {
    override fun invoke(finish: Boolean) {
        if (finish) activity.finish()
    }
}
