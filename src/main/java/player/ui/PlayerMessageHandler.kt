/*
 * Handles player messages on the given looper's thread, switching on msg.what and working on state
 * kept in the IJKPlayerHelper. That state includes pendingSeek, rewindForwardSkipMilliseconds,
 * retryCount and the progress flags. Code 1 posts itself again every 300 ms, so a single message
 * keeps progress updating until seeking starts or progress is hidden. Code 8 counts a retry,
 * resets playback state, shows a toast, reloads the stream and restarts it. Codes not listed are
 * ignored.
 */
package player.ui

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.velbevel.devplayer.players.ijk.activities.IJKPlayerHelper
import com.play66.tean.R
import extensions.ViewExtensions
import prefs.PreferenceStore
import utils.ToastHelper

/**
 * Handles the player's buffering, pending seek, progress, skip and playback retry messages.
 */
class PlayerMessageHandler(private val playerHelper: IJKPlayerHelper, looper: Looper) : Handler(looper) {

    override fun handleMessage(msg: Message) {
        with(playerHelper) {
            when (msg.what) {
                // Codes 2 and 7 take the same path.
                2, 7 -> {
                    onBufferingStart()
                }
                4 -> {
                    onBufferingEnd()
                }
                3 -> {
                    if (getTypeofStream() != "live") {
                        // A negative pendingSeek means no seek is waiting. Resetting it to -1
                        // after seeking makes sure the seek is applied only once. Live streams
                        // never apply it.
                        if (pendingSeek >= 0) {
                            seekTo(pendingSeek.toInt())
                            pendingSeek = -1
                        }
                    }
                }
                1 -> {
                    if (getTypeofStream() != "live") {
                        updateProgressBar()
                        // The loop is rescheduled before updateProgress runs. It stops once
                        // isSeeking is true or showProgress is false, and live streams never start
                        // it.
                        if (!isSeeking && showProgress) {
                            sendMessageDelayed(obtainMessage(1), 300)

                            mediaPlayer?.let {
                                updateProgress(it.isPlaying)
                            }
                        }
                    }
                }
                9 -> {
                    ViewExtensions.setVisible(binding?.imageButton, true)
                }
                6 -> {
                    // The skip is clamped at the start of the stream. For example, position 5000
                    // with a skip of -10000 gives -5000, so the seek goes to 0. The accumulated
                    // skip is then zeroed so the next skip starts fresh.
                    if (currentPosition + rewindForwardSkipMilliseconds > 0) {
                        seekTo(currentPosition + rewindForwardSkipMilliseconds)
                    } else {
                        seekTo(0)
                    }
                    rewindForwardSkipMilliseconds = 0
                }
                8 -> {
                    seekBarProgress = getTypeofStream() != "live"
                    // The stored seekTime is read as a Long and truncated to Int. It falls back to
                    // 0 when the preferences or the key are missing.
                    currentPositionSeekbar = PreferenceStore.sharedPreferences?.getLong("seekTime", 0)?.toInt() ?: 0

                    // Retry logic
                    retryCount += 1
                    // retryCount is increased before the toast is built, so the first retry shows
                    // "(1/max)".
                    resetPlaybackState()

                    // Show retry toast
                    val errorMsg = activity.resources.getString(R.string.play_back_error) + " (${retryCount}/${maxRetryCount})"
                    if (!errorMsg.isNullOrEmpty()) {
                        ToastHelper.make(
                            3000,
                            3,
                            activity,
                            errorMsg
                        ).show()
                    }

                    // The stream is reloaded before start() is called.
                    reloadStream()
                    start() // Restart
                }
            }
        }
    }
}
