package com.velbevel.devplayer.models

import enums.MoreFeatureType

/** An item of the player's more-features list: its action, title string and icon. */
class StaticItemModel(val type: MoreFeatureType, val title: Int, val icon: Int)
