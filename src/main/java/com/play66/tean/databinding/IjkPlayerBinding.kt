/*
 * Inflates ijk_player and fetches all of its views with requireViewById: the video view, the
 * overlays and the controller include. The controller's own views are then bound inside the
 * include by PlayerControllerBinding.bind, so a missing id in either layout throws during inflate.
 */
package com.play66.tean.databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat.requireViewById
import com.play66.tean.R
import com.velbevel.devplayer.players.ijk.activities.IJKPlayerHelper

/** Binding of ijk_player: the ijk video view, its controller include and the overlays. */
class IjkPlayerBinding(
    val root: FrameLayout,
    val ijkPlayerLayout: FrameLayout,
    val mVideoView: IJKPlayerHelper,
    val ijkController: PlayerControllerBinding,
    val imageButton: ImageView,
    val lockButton: ImageView,
    val tvChannelZapping: TextView
) {
    /** The video view under the name the view's own helpers use. */
    val playerView: IJKPlayerHelper get() = mVideoView

    companion object {
        fun inflate(inflater: LayoutInflater): IjkPlayerBinding {
            // The cast throws if the layout's root is not a FrameLayout.
            val root = inflater.inflate(R.layout.ijk_player, null, false) as FrameLayout
            // Arguments are positional and must follow the constructor's order. Each lookup's view
            // type comes from its parameter type, so each id must name a view of that type.
            return IjkPlayerBinding(
                root, requireViewById(root, R.id.ijkPlayerLayout), requireViewById(root, R.id.mVideoView),
                PlayerControllerBinding.bind(requireViewById(root, R.id.ijkController)),
                requireViewById(root, R.id.imageButton), requireViewById(root, R.id.lockButton),
                requireViewById(root, R.id.tvChannelZapping)
            )
        }
    }
}
