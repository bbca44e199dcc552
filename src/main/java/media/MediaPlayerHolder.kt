package media

import tv.danmaku.ijk.media.player.IMediaPlayer

/** Keeps the ijk media player that plays on in the background after its screen is released. */
object MediaPlayerHolder {
    @JvmStatic
    var mediaPlayer: IMediaPlayer? = null
}
