package com.velbevel.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.userform.ToolbarBinding
import com.play66.tean.R

/** Hand-written binding of activity_other_app: one store link per app. */
class ActivityOtherAppBinding(val root: View) {
    val includeAppBar = ToolbarBinding(root.findViewById(R.id.includeAppBar))
    val tvInstallMediaPlayer: TextView = root.findViewById(R.id.tvInstallMediaPlayer)
    val tvInstallDiary: TextView = root.findViewById(R.id.tvInstallDiary)
    val tvInstallXtreamPlayer: TextView = root.findViewById(R.id.tvInstallXtreamPlayer)
    val rlAds: RelativeLayout = root.findViewById(R.id.rlAds)
    val rlAds2: RelativeLayout? = root.findViewById(R.id.rlAds2)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityOtherAppBinding(inflater.inflate(R.layout.activity_other_app, null, false))
    }
}
