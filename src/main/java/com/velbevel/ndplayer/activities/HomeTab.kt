package com.velbevel.ndplayer.activities

/** The local player's selected home tab: 0 video, 1 audio. */
object HomeTab {
    @JvmField
    var selected = 0
}
