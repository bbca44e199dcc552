package com.velbevel.devplayer.models

/** A player app: the name shown and the package that opens a stream in it. */
class ExternalPlayerModelClass(var appName: String, var packageName: String)
