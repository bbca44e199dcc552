/*
 * Binds the player_controller views as the ijk player includes them. bind takes the include's
 * root, which must be a ConstraintLayout, and looks every child up inside it. Only tvHwSw,
 * infoButton and ivMoveOption use findViewById and may be null. Every other view is required, so
 * bind throws if the layout lacks any of them. Several ids keep the exo_ names of ExoPlayer's
 * controller (exo_position, exo_progress, exo_play_pause). Per ExoPlayerBinding's doc,
 * player_controller is also the ExoPlayer view's controller.
 */
package com.play66.tean.databinding

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat.requireViewById
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.play66.tean.R

/** Binding of player_controller as the ijk player includes it. */
class PlayerControllerBinding(
    val playerControllerView: ConstraintLayout,
    val ivBack: ImageView,
    val videoTitle: TextView,
    val tvHwSw: TextView?,
    val infoButton: ImageView?,
    val ivSetting: ImageView,
    val ivMoveOption: ImageView?,
    val ivMoreFeaturesBtn: ImageView,
    val liveTvControlLayout: LinearLayout,
    val relativeLayoutDuration: RelativeLayout,
    val exoPosition: TextView,
    val exoDuration: TextView,
    val exoProgress: DefaultTimeBar,
    val ijkSeekBarProgress: SeekBar,
    val unLockButton: ImageView,
    val exoSubtitle: ImageView,
    val buttonEpg: ImageView,
    val prevBtn: ImageButton,
    val exoRew: ImageButton,
    val exoPlayPause: ImageButton,
    val exoFfwd: ImageButton,
    val nextBtn: ImageButton,
    val buttonChannelMenu: ImageView,
    val aspectRatioButton: ImageView,
    val orientationButton: ImageView,
    val progressBar: View
) {
    companion object {
        /**
         * Arguments are positional and must match the constructor's order. Where an id has the
         * exo_ form, its field is the camel-case name (exo_rew becomes exoRew). Both exoProgress,
         * a DefaultTimeBar, and ijkSeekBarProgress, a plain SeekBar, are required.
         */
        fun bind(view: View) = PlayerControllerBinding(
            view as ConstraintLayout, requireViewById(view, R.id.ivBack), requireViewById(view, R.id.videoTitle),
            view.findViewById(R.id.tvHwSw), view.findViewById(R.id.infoButton), requireViewById(view, R.id.ivSetting),
            view.findViewById(R.id.ivMoveOption), requireViewById(view, R.id.ivMoreFeaturesBtn),
            requireViewById(view, R.id.liveTvControlLayout), requireViewById(view, R.id.relativeLayoutDuration),
            requireViewById(view, R.id.exo_position), requireViewById(view, R.id.exo_duration),
            requireViewById(view, R.id.exo_progress), requireViewById(view, R.id.ijkSeekBarProgress),
            requireViewById(view, R.id.unLockButton), requireViewById(view, R.id.exo_subtitle),
            requireViewById(view, R.id.buttonEpg), requireViewById(view, R.id.prevBtn), requireViewById(view, R.id.exo_rew),
            requireViewById(view, R.id.exo_play_pause), requireViewById(view, R.id.exo_ffwd), requireViewById(view, R.id.nextBtn),
            requireViewById(view, R.id.buttonChannelMenu), requireViewById(view, R.id.aspectRatioButton),
            requireViewById(view, R.id.orientationButton), requireViewById(view, R.id.progressBar)
        )
    }
}
