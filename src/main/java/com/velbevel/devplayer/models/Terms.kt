package com.velbevel.devplayer.models

/** The terms file checked by the terms worker: the package and app name it was issued for. */
class Terms {
    var pack: String? = null
    var p0: String? = null
}
