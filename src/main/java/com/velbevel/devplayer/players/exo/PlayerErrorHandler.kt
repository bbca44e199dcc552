package com.velbevel.devplayer.players.exo

import java.lang.ref.WeakReference

/** A stream that can't be played closes the player screen that showed it. */
object PlayerErrorHandler {
    /** The player screen in front; it sets itself here when created. */
    var activity: WeakReference<BasePlayerActivity>? = null

    @JvmStatic
    fun onError() {
        activity?.get()?.finish()
    }
}
