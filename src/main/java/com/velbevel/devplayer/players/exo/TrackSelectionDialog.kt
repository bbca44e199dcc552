/*
 * Shows, in a dialog, one TrackSelectionView for each of video, audio and text that the player's
 * current tracks contain, each under its type's title in a scrolling column. The player and the
 * dismiss listener are set only through createForPlayer and are not kept in the fragment's
 * arguments, so a recreated dialog finds no player and closes itself. OK rebuilds the player's
 * trackSelectionParameters from each shown view's disabled flag and overrides. Cancel changes
 * nothing.
 */
package com.velbevel.devplayer.players.exo

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.ui.TrackSelectionView
import com.play66.tean.R

/**
 * The exo player's video, audio and text tracks, one list per type; OK applies the choice to the
 * player's track selection parameters.
 */
class TrackSelectionDialog : DialogFragment() {
    /**
     * Set only by createForPlayer and not saved with the fragment's state.
     */
    private var player: Player? = null
    private var onDismissListener: DialogInterface.OnDismissListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val player = player
        // Recreated without its player (e.g. after a rotation), the dialog has nothing to show.
        if (player == null) {
            dismissAllowingStateLoss()
            return super.onCreateDialog(savedInstanceState)
        }
        val context = requireContext()
        val content = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        // Only types that got a view go in here, so OK leaves the parameters of types with no
        // tracks untouched.
        val views = HashMap<Int, TrackSelectionView>()
        for ((type, title) in TRACK_TYPES) {
            val groups = groupsOf(player, type)
            if (groups.isEmpty()) continue
            content.addView(TextView(context).apply { setText(title); setPadding(48, 24, 48, 0) })
            val view = TrackSelectionView(context)
            // Only subtitles offer a "none" choice, so video and audio always keep a track.
            view.setShowDisableOption(type == C.TRACK_TYPE_TEXT)
            view.setAllowAdaptiveSelections(false)
            // Each view starts from the player's current parameters: the type shows as disabled
            // when it is in disabledTrackTypes, and existing overrides show as selected.
            view.init(groups, type in player.trackSelectionParameters.disabledTrackTypes,
                player.trackSelectionParameters.overrides, null, null)
            content.addView(view)
            views[type] = view
        }
        return AlertDialog.Builder(context)
            .setTitle(R.string.tracks)
            .setView(ScrollView(context).apply { addView(content) })
            .setPositiveButton(R.string.ok) { _, _ ->
                val builder = player.trackSelectionParameters.buildUpon()
                for ((type, view) in views) {
                    // The type's overrides are cleared before the view's are added, so a track
                    // unselected in the dialog no longer stays forced.
                    builder.setTrackTypeDisabled(type, view.isDisabled).clearOverridesOfType(type)
                    view.overrides.values.forEach { builder.addOverride(it) }
                }
                player.trackSelectionParameters = builder.build()
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Passes the dismissal to the caller's listener after the fragment's own handling.
        onDismissListener?.onDismiss(dialog)
    }

    companion object {
        /**
         * The order here is the order of the sections in the dialog.
         */
        private val TRACK_TYPES = listOf(
            C.TRACK_TYPE_VIDEO to R.string.TrackType_video,
            C.TRACK_TYPE_AUDIO to R.string.TrackType_audio,
            C.TRACK_TYPE_TEXT to R.string.TrackType_subtitle
        )

        private fun groupsOf(player: Player, type: Int): List<Tracks.Group> =
            player.currentTracks.groups.filter { it.type == type }

        /** True when the player has a video, audio or text track to choose. */
        fun willHaveContent(player: Player) = TRACK_TYPES.any { groupsOf(player, it.first).isNotEmpty() }

        /**
         * This is the only way to give the dialog its player; a dialog built with the plain
         * constructor closes as soon as it is created.
         */
        fun createForPlayer(player: Player, onDismissListener: DialogInterface.OnDismissListener) =
            TrackSelectionDialog().apply {
                this.player = player
                this.onDismissListener = onDismissListener
            }
    }
}
