package com.velbevel.devplayer.models

/** The portal's answer: dns is its comma-separated list of provider addresses. */
class AppUpdateDataModel {
    var dns: String? = null
}
