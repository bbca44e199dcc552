package com.velbevel.ndplayer.models

/** A media file of the local player's lists. */
class FileModel
