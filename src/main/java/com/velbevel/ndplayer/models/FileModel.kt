package com.velbevel.ndplayer.models

/** A media file of the local player's lists: its name, path and last change (milliseconds). */
class FileModel(var fileName: String = "", var path: String = "", var dateModified: Long = 0L)
