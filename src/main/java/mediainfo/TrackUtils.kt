package mediainfo

import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer

object TrackUtils {
    /** The index of the player's selected track of the type, -1 when none or not an ijk player. */
    fun selectedTrack(mediaPlayer: IMediaPlayer, trackType: Int): Int =
        (mediaPlayer as? IjkMediaPlayer)?.getSelectedTrack(trackType) ?: -1
}
