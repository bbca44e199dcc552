package com.velbevel.devplayer.activities

import android.support.v4.media.d
import com.play66.tean.R

/** Messages of the external player hand-off. */
object PlayerHelper {
    /** The chosen external player is none that the hand-off knows how to start. */
    fun showPlayerError() {
        AppActivity.getInstance()?.let { d.g(3000, 3, it.getString(R.string.player_not_supported)) }
    }
}
