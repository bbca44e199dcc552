package com.velbevel.devplayer.models

/** A row of the clear screen: what it deletes (id), for which stream type, and its label. */
class CacheItem {
    var id = 0
    var type = ""
    var label = ""
}
