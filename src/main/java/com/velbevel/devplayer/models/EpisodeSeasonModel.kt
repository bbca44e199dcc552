package com.velbevel.devplayer.models

/** An episode of a series season, as the player keeps the one playing. */
class EpisodeSeasonModel {
    var id: String? = null
    var title: String? = null
    var season: String? = null
    var containerExtension: String? = null
}
