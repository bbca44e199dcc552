package com.velbevel.devplayer.activities

import com.play66.tean.R
import utils.ToastHelper

/** Messages of the external player hand-off. */
object PlayerHelper {
    /** The chosen external player is none that the hand-off knows how to start. */
    fun showPlayerError() {
        AppActivity.getInstance()?.let { ToastHelper.showAppToast(3000, 3, it.getString(R.string.player_not_supported)) }
    }
}
