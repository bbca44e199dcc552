package com.play66.tean.databinding

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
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
        fun bind(view: View) = PlayerControllerBinding(
            view as ConstraintLayout, view.findViewById(R.id.ivBack), view.findViewById(R.id.videoTitle),
            view.findViewById(R.id.tvHwSw), view.findViewById(R.id.infoButton), view.findViewById(R.id.ivSetting),
            view.findViewById(R.id.ivMoveOption), view.findViewById(R.id.ivMoreFeaturesBtn),
            view.findViewById(R.id.liveTvControlLayout), view.findViewById(R.id.relativeLayoutDuration),
            view.findViewById(R.id.exo_position), view.findViewById(R.id.exo_duration),
            view.findViewById(R.id.exo_progress), view.findViewById(R.id.ijkSeekBarProgress),
            view.findViewById(R.id.unLockButton), view.findViewById(R.id.exo_subtitle),
            view.findViewById(R.id.buttonEpg), view.findViewById(R.id.prevBtn), view.findViewById(R.id.exo_rew),
            view.findViewById(R.id.exo_play_pause), view.findViewById(R.id.exo_ffwd), view.findViewById(R.id.nextBtn),
            view.findViewById(R.id.buttonChannelMenu), view.findViewById(R.id.aspectRatioButton),
            view.findViewById(R.id.orientationButton), view.findViewById(R.id.progressBar)
        )
    }
}
