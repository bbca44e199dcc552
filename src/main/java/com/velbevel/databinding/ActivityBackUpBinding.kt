package com.velbevel.databinding

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import app.userform.AppBarBinding
import app.userform.IncludedButtonBinding

/** Hand-written binding of activity_back_up; BackUpBindingInflater looks its views up. */
class ActivityBackUpBinding(
    val root: View,
    val btnBrowse: Button,
    val checkboxExternalPlayer: CheckBox,
    val checkboxFavorite: CheckBox,
    val checkboxParentalControl: CheckBox,
    val checkboxPlaylist: CheckBox,
    val checkboxRecentWatch: CheckBox,
    val checkboxSettings: CheckBox,
    val includeAppBar: AppBarBinding,
    val includedButton: IncludedButtonBinding,
    val rlAds: RelativeLayout,
    val rlAds2: RelativeLayout?,
    val textTitle: TextView,
    val tvPath: TextView
)
