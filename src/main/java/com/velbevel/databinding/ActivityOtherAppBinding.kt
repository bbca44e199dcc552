/*
 * Inflates activity_other_app without a parent. The app bar and every view except rlAds2 are
 * required, so a missing id throws during construction.
 */
package com.velbevel.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.ViewCompat.requireViewById
import app.userform.AppBarBinding
import com.play66.tean.R

/** Hand-written binding of activity_other_app: one store link per app. */
class ActivityOtherAppBinding(val root: View) {
    /**
     * AppBarBinding.bind looks the bar's views up inside the include root only.
     */
    val includeAppBar = AppBarBinding.bind(requireViewById(root, R.id.includeAppBar))
    val tvInstallMediaPlayer: TextView = requireViewById(root, R.id.tvInstallMediaPlayer)
    val tvInstallDiary: TextView = requireViewById(root, R.id.tvInstallDiary)
    val tvInstallXtreamPlayer: TextView = requireViewById(root, R.id.tvInstallXtreamPlayer)
    val rlAds: RelativeLayout = requireViewById(root, R.id.rlAds)
    /**
     * rlAds2 is the only optional view and is null when the layout has no such id.
     */
    val rlAds2: RelativeLayout? = root.findViewById(R.id.rlAds2)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityOtherAppBinding(inflater.inflate(R.layout.activity_other_app, null, false))
    }
}
