/*
 * Builds a full-screen dialog describing the current stream, or resets the player when it is not
 * ready. The dialog's content is a MediaInfoTable. It starts with a media section giving
 * resolution, with the sample aspect ratio when it is not 1:1, and length. Then each track gets
 * its own section: the selected video, audio and subtitle tracks are labelled, and video and audio
 * tracks also get codec detail rows. A negative Close button is added and styled by
 * CloseButtonStyler on show, and the window stays non-focusable until show() returns.
 */
package player.ui

import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import com.velbevel.devplayer.players.ijk.activities.IJKPlayerHelper
import com.play66.tean.R
import mediainfo.MediaInfoTable
import mediainfo.TrackUtils
import tv.danmaku.ijk.media.player.misc.ITrackInfo
import tv.danmaku.ijk.media.player.misc.IjkMediaFormat
import java.util.Locale

/**
 * Click action that shows the media information dialog of the playing stream.
 */
class MediaInfoAction(
    private val playerHelper: IJKPlayerHelper
) : Function1<View, Unit> {

    override fun invoke(view: View) {
        with(playerHelper) {
            // When the player is not ready, no dialog is built and resetPlayer is called instead.
            if (!isPlayerReady()) {
                resetPlayer()
            } else {
                // The dialog appears only when binding, playerView and mediaPlayer are all
                // non-null. Otherwise the click does nothing.
                binding?.playerView?.apply {
                    mediaPlayer?.let { player ->
                        val selectedVideo = TrackUtils.selectedTrack(player, ITrackInfo.MEDIA_TRACK_TYPE_VIDEO)
                        val selectedAudio = TrackUtils.selectedTrack(player, ITrackInfo.MEDIA_TRACK_TYPE_AUDIO)
                        val selectedSubtitle = TrackUtils.selectedTrack(player, ITrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT)
                        val table = MediaInfoTable(context)
                        table.addSection(R.layout.table_media_info_section, context.getString(R.string.mi_media), null)
                        // The name row is added with a null value.
                        table.addRow(R.string.name, null)
                        val num = sarNum
                        val den = sarDen
                        val sb = StringBuilder()
                        sb.append(videoWidth).append(" x ").append(videoHeight)
                        // The ratio is shown only when either part exceeds 1. For example, 1920 x
                        // 1080 at 1:1 prints as "1920 x 1080", but at 4:3 it prints as "1920 x
                        // 1080[4:3]".
                        if (num > 1 || den > 1) {
                            sb.append("[").append(num).append(":").append(den).append("]")
                        }
                        table.addRow(R.string.mi_resolution, sb.toString())
                        val duration = player.duration
                        // Duration is in milliseconds, and integer division drops the remainder.
                        // For example, 3725500 ms gives 3725 s, which is 1 hour, 2 minutes and 5
                        // seconds.
                        val durationSeconds = duration / 1000
                        val hours = durationSeconds / 3600
                        val minutes = durationSeconds % 3600 / 60
                        val seconds = durationSeconds % 60
                        var length: String
                        if (duration > 0) {
                            // 100 hours or more prints unpadded, as in 123:04:05. 1 to 99 hours
                            // pads to two digits, as in 01:02:05. Under an hour, only minutes and
                            // seconds appear, as in 02:05. Locale.US keeps the digits Western in
                            // any locale.
                            if (hours >= 100) {
                                length = String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                            } else if (hours > 0) {
                                length = String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
                            } else {
                                length = String.format(Locale.US, "%02d:%02d", minutes, seconds)
                            }
                        } else {
                            // A zero or negative duration prints this placeholder instead of a
                            // time.
                            length = "--:--"
                        }
                        table.addRow(R.string.mi_length, length)

                        val trackInfo = player.trackInfo
                        // A null track list leaves only the media section in the table.
                        trackInfo?.let { tracks ->
                            for ((i, track) in tracks.withIndex()) {
                                val trackType = track.trackType
                                // The branches are checked in order, so if one index matches more
                                // than one selection, the first match (video, then audio, then
                                // subtitle) sets the label. A track matching none gets just its
                                // stream number.
                                when (i) {
                                    selectedVideo ->
                                        table.addSection(R.layout.table_media_info_section,
                                            context.getString(R.string.mi_stream_fmt1, i) + " " + context.getString(R.string.mi__selected_video_track), null)
                                    selectedAudio ->
                                        table.addSection(R.layout.table_media_info_section,
                                            context.getString(R.string.mi_stream_fmt1, i) + " " + context.getString(R.string.mi__selected_audio_track), null)
                                    selectedSubtitle ->
                                        table.addSection(R.layout.table_media_info_section,
                                            context.getString(R.string.mi_stream_fmt1, i) + " " + context.getString(R.string.mi__selected_subtitle_track), null)
                                    else ->
                                        table.addSection(R.layout.table_media_info_section,
                                            context.getString(R.string.mi_stream_fmt1, i), null)
                                }
                                // Any type code not listed here is labelled as unknown.
                                val type = when (trackType) {
                                    ITrackInfo.MEDIA_TRACK_TYPE_VIDEO -> context.getString(R.string.TrackType_video)
                                    ITrackInfo.MEDIA_TRACK_TYPE_AUDIO -> context.getString(R.string.TrackType_audio)
                                    ITrackInfo.MEDIA_TRACK_TYPE_SUBTITLE -> context.getString(R.string.TrackType_subtitle)
                                    ITrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT -> context.getString(R.string.TrackType_timedtext)
                                    ITrackInfo.MEDIA_TRACK_TYPE_METADATA -> context.getString(R.string.TrackType_metadata)
                                    else -> context.getString(R.string.TrackType_unknown)
                                }
                                table.addRow(R.string.mi_type, type)
                                var language = track.language
                                // TextUtils.isEmpty is true for both null and "", so either case
                                // shows "und".
                                if (TextUtils.isEmpty(language)) {
                                    language = "und"
                                }
                                table.addRow(R.string.mi_language, language)
                                val mediaFormat = track.format
                                // Codec rows are added only for IjkMediaFormat, and only for video
                                // or audio tracks. All other tracks get just their type and
                                // language rows.
                                if (mediaFormat is IjkMediaFormat) {
                                    when (trackType) {
                                        ITrackInfo.MEDIA_TRACK_TYPE_VIDEO -> {
                                            table.addRow(R.string.mi_codec, mediaFormat.getString(IjkMediaFormat.KEY_IJK_CODEC_LONG_NAME_UI))
                                            table.addRow(R.string.mi_profile_level, mediaFormat.getString(IjkMediaFormat.KEY_IJK_PROFILE_LEVEL_UI))
                                            table.addRow(R.string.mi_pixel_format, mediaFormat.getString(IjkMediaFormat.KEY_IJK_PIXEL_FORMAT_UI))
                                            // This resolution comes from the track's format,
                                            // separate from the view-level resolution row in the
                                            // media section.
                                            table.addRow(R.string.mi_resolution, mediaFormat.getString(IjkMediaFormat.KEY_IJK_RESOLUTION_UI))
                                            table.addRow(R.string.mi_frame_rate, mediaFormat.getString(IjkMediaFormat.KEY_IJK_FRAME_RATE_UI))
                                            table.addRow(R.string.mi_bit_rate, mediaFormat.getString(IjkMediaFormat.KEY_IJK_BIT_RATE_UI))
                                        }
                                        ITrackInfo.MEDIA_TRACK_TYPE_AUDIO -> {
                                            table.addRow(R.string.mi_codec, mediaFormat.getString(IjkMediaFormat.KEY_IJK_CODEC_LONG_NAME_UI))
                                            table.addRow(R.string.mi_profile_level, mediaFormat.getString(IjkMediaFormat.KEY_IJK_PROFILE_LEVEL_UI))
                                            table.addRow(R.string.mi_sample_rate, mediaFormat.getString(IjkMediaFormat.KEY_IJK_SAMPLE_RATE_UI))
                                            table.addRow(R.string.mi_channels, mediaFormat.getString(IjkMediaFormat.KEY_IJK_CHANNEL_UI))
                                            table.addRow(R.string.mi_bit_rate, mediaFormat.getString(IjkMediaFormat.KEY_IJK_BIT_RATE_UI))
                                        }
                                    }
                                }
                            }
                        }

                        // The builder uses the table's context so the dialog and the table view
                        // share the same theme context.
                        val alertDialogBuilder = AlertDialog.Builder(table.context)
                        alertDialogBuilder.setView(table.view)
                        alertDialogBuilder.setTitle(R.string.media_information)
                        // Passing a null listener leaves the button with only its default
                        // behaviour of dismissing the dialog.
                        alertDialogBuilder.setNegativeButton(R.string.close, null)
                        alertDialog = alertDialogBuilder.create()
                        // The listener is attached before show() so the Close button is styled on
                        // the first display.
                        alertDialog?.let { dialog ->
                            dialog.setOnShowListener(CloseButtonStyler(this@apply))
                        }
                        alertDialog?.window?.let { window ->
                            window.setFlags(
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            )
                            // This is set after create() so the dialog window fills its parent in
                            // both directions, giving the full-screen table.
                            window.setLayout(
                                WindowManager.LayoutParams.MATCH_PARENT,
                                WindowManager.LayoutParams.MATCH_PARENT
                            )
                        }
                        // show() runs while the window is still not focusable. The flag is cleared
                        // right after.
                        alertDialog?.show()
                        // Once shown, the window takes key focus, so the Close button can be reached.
                        alertDialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                    }
                }
            }
        }
    }
}
