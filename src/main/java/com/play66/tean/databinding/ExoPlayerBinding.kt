/*
 * Inflates exo_player without a parent and requires its playerView child, so a layout without that
 * id throws inside inflate.
 */
package com.play66.tean.databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.ViewCompat.requireViewById
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.play66.tean.R

/** Binding of exo_player: the ExoPlayer view, whose controller is player_controller. */
class ExoPlayerBinding(val root: FrameLayout, val playerView: StyledPlayerView) {
    companion object {
        fun inflate(inflater: LayoutInflater): ExoPlayerBinding {
            // The cast throws if the layout's root is not a FrameLayout.
            val root = inflater.inflate(R.layout.exo_player, null, false) as FrameLayout
            return ExoPlayerBinding(root, requireViewById(root, R.id.playerView))
        }
    }
}
