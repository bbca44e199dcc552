/*
 * Wraps an ijk media player around a SurfaceView that fills this layout. openVideo builds a player
 * for uri and prepares it asynchronously; the prepared callback then applies the pending seek, the
 * speed and any start asked for by start(). targetPlaying records whether playback is wanted, so a
 * start() before preparation is honoured later, while prepared gates calls into the player. Player
 * events and user input become controller updates and messages posted to progressHandler for
 * skips, drag seeks, retries, progress and completion. The surface and the player come and go
 * independently, and whichever appears second attaches the display.
 */
package com.velbevel.devplayer.players.ijk.activities

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.appcompat.app.AlertDialog
import app.dialog.DialogUtils
import callbacks.PlayerControlListener
import com.play66.tean.R
import com.play66.tean.databinding.IjkPlayerBinding
import com.velbevel.devplayer.players.exo.BasePlayerActivity
import com.velbevel.devplayer.players.exo.StreamLiveExoIJKPlayerActivity
import player.ui.PlayerMessageHandler
import prefs.PreferenceStore
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer
import utils.ToastHelper
import java.util.Locale

/**
 * The ijk engine's video view ("Default Player"): plays [uri] with an ijk media player on its
 * surface and drives the controller of [binding]. Buffering, pending seeks, skips, progress and
 * retries go through [progressHandler] (PlayerMessageHandler's message codes).
 */
class IJKPlayerHelper @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), SurfaceHolder.Callback {

    /**
     * Sized by applyAspect; it stays MATCH_PARENT until the video size is known.
     */
    private val surfaceView = SurfaceView(context)
    /**
     * Kept so that a player built after the surface exists can draw onto it; null while there is
     * no surface.
     */
    private var surfaceHolder: SurfaceHolder? = null
    /**
     * Set by setActivity; while null, the view's context serves as the activity.
     */
    private var hostActivity: Activity? = null
    /**
     * True only between onPrepared and the next release; start() calls into the player only then.
     */
    private var prepared = false
    /**
     * Whether playback is wanted, whether or not the player can start yet; onPrepared starts the
     * player when this is true.
     */
    private var targetPlaying = false
    /**
     * Kept here because each openVideo builds a new player at normal speed, and onPrepared applies
     * this value again.
     */
    private var playingSpeed = 1f
    private var fillScreen = false
    /**
     * A single instance, so showController can cancel the previous hide before it schedules the
     * next one.
     */
    private val hideControllerRunnable = Runnable { hideController() }

    var binding: IjkPlayerBinding? = null
    var dialogManager: DialogUtils? = null
    var controlListener: PlayerControlListener? = null
    var streamType = "movie"
    var currentStreamType = "movie"
    var mediaPlayer: IMediaPlayer? = null
    var uri: Uri? = null

    /** With [resumeFromSeek], the first preparation seeks to [seekPosition] (ms). */
    var resumeFromSeek = false
    var seekPosition = 0
    /** A position (ms) to return to once a reopened source is prepared; 0 for none. */
    var seekWhenPrepared = 0
    var isFirstLoad = true
    var startPosition = 0L
    var retryCount = 0
    val maxRetryCount = 3
    var isCompleted = false
    /** When on, releasing the screen parks the media player in MediaPlayerHolder. */
    var enableBackgroundPlay = false
    var progressHandler: Handler? = PlayerMessageHandler(this, Looper.getMainLooper())
    var alertDialog: AlertDialog? = null
    /** -1 when no seek waits for PlayerMessageHandler's message 3. */
    var pendingSeek = -1L
    var isSeeking = false
    var showProgress = false
    var rewindForwardSkipMilliseconds = 0
    var seekBarProgress = false
    var currentPositionSeekbar = 0
    var isLocked = false
    /**
     * Read from the "decoder" preference (default on) when the view is built; toggleDecoder flips
     * only this field.
     */
    var hardwareDecoding = PreferenceStore.getBoolean("decoder", true)
    val defaultTimeout = 5000

    val activity: Activity
        get() = hostActivity ?: context as Activity

    val isPlaying: Boolean
        get() = mediaPlayer?.isPlaying == true

    val currentPosition: Int
        get() = mediaPlayer?.currentPosition?.toInt() ?: 0

    val videoWidth: Int
        get() = mediaPlayer?.videoWidth ?: 0

    val videoHeight: Int
        get() = mediaPlayer?.videoHeight ?: 0

    val sarNum: Int
        get() = mediaPlayer?.videoSarNum ?: 1

    val sarDen: Int
        get() = mediaPlayer?.videoSarDen ?: 1

    init {
        addView(surfaceView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        surfaceView.holder.addCallback(this)
    }

    fun setActivity(activity: BasePlayerActivity) {
        hostActivity = activity
    }

    fun getTypeofStream() = currentStreamType

    /** Builds a new media player for [uri]; it starts once prepared if start() was asked for. */
    fun openVideo() {
        // Without a uri nothing is opened and the current player is kept.
        val source = uri ?: return
        // Frees any earlier player but keeps targetPlaying, so a start asked for before the reopen
        // still happens once the new player is prepared.
        release(false)
        prepared = false
        val player = IjkMediaPlayer()
        // 1 decodes through MediaCodec and 0 in software; the option is set before the data source
        // is prepared.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", if (hardwareDecoding) 1L else 0L)
        player.setOnPreparedListener { onPrepared(it) }
        player.setOnCompletionListener { onCompletion() }
        player.setOnErrorListener { _, _, _ -> onError() }
        player.setOnInfoListener { _, what, _ ->
            when (what) {
                // Buffering start and end go out as messages 2 and 4.
                IMediaPlayer.MEDIA_INFO_BUFFERING_START -> progressHandler?.sendEmptyMessage(2)
                IMediaPlayer.MEDIA_INFO_BUFFERING_END -> progressHandler?.sendEmptyMessage(4)
            }
            true
        }
        // Every size change, including the first one after preparation, refits the surface.
        player.setOnVideoSizeChangedListener { _, _, _, _, _ -> applyAspect() }
        // Clears the flag that seekTo and a seek bar drag set.
        player.setOnSeekCompleteListener { isSeeking = false }
        mediaPlayer = player
        try {
            player.setDataSource(context, source)
            // If the surface doesn't exist yet, surfaceCreated attaches it later.
            surfaceHolder?.let { player.setDisplay(it) }
            player.setScreenOnWhilePlaying(true)
            player.prepareAsync()
            // Shows the spinner until onPrepared or onError hides it.
            onBufferingStart()
        } catch (e: Exception) {
            e.printStackTrace()
            // A setup that throws takes the same retry path as a playback error.
            onError()
        }
    }

    private fun onPrepared(player: IMediaPlayer) {
        prepared = true
        onBufferingEnd()
        (player as? IjkMediaPlayer)?.setSpeed(playingSpeed)
        when {
            // A reopen's position wins over a resume position: with seekWhenPrepared 42000,
            // resumeFromSeek on and seekPosition 10000, the seek goes to 42000.
            seekWhenPrepared > 0 -> player.seekTo(seekWhenPrepared.toLong())
            resumeFromSeek && seekPosition > 0 -> player.seekTo(seekPosition.toLong())
        }
        // Both are cleared after use, so a later reopen, such as a retry, seeks again only if one
        // is set anew.
        seekWhenPrepared = 0
        resumeFromSeek = false
        if (targetPlaying) player.start()
        // The controller shows by itself only after the first preparation, not after retries or
        // decoder switches.
        if (isFirstLoad) {
            isFirstLoad = false
            showController(defaultTimeout)
        }
        refreshControllerState()
    }

    private fun onCompletion() {
        isCompleted = true
        // Cleared so that a later preparation doesn't restart playback by itself.
        targetPlaying = false
        refreshControllerState()
        progressHandler?.sendEmptyMessage(9)
        (activity as? StreamLiveExoIJKPlayerActivity)?.onPlaybackEnded()
    }

    /** Retries through message 8 up to [maxRetryCount] times, then gives the stream up. */
    private fun onError(): Boolean {
        onBufferingEnd()
        // With a limit of 3, counts 0 to 2 post a retry and a count of 3 shows the
        // unsupported-file message.
        if (retryCount < maxRetryCount) {
            progressHandler?.sendEmptyMessage(8)
        } else {
            (activity as? BasePlayerActivity)?.showUnsupportedFile()
        }
        // Returning true reports the error as handled to the player.
        return true
    }

    fun start() {
        targetPlaying = true
        // Before preparation only the wish is stored, and onPrepared starts the player.
        if (prepared) mediaPlayer?.start()
        refreshControllerState()
    }

    fun pause() {
        targetPlaying = false
        mediaPlayer?.pause()
        refreshControllerState()
    }

    fun togglePlayPause() = if (isPlaying) pause() else start()

    fun seekTo(position: Int) {
        // Cleared by the player's seek-complete callback.
        isSeeking = true
        mediaPlayer?.seekTo(position.toLong())
    }

    /** One 10 s step back or forward; quick presses add up before message 6 seeks once. */
    fun seekStep(rewind: Boolean) {
        // Live streams can't be skipped, so nothing accumulates.
        if (currentStreamType == "live") return
        // Presses add up: forward, forward, back gives +10000 ms.
        rewindForwardSkipMilliseconds += if (rewind) -10000 else 10000
        // Removing and reposting restarts the 500 ms wait, so only one message 6 goes out, 500 ms
        // after the last press.
        progressHandler?.removeMessages(6)
        progressHandler?.sendEmptyMessageDelayed(6, 500)
        showController(defaultTimeout)
    }

    fun setPlayingSpeed(speed: Float) {
        playingSpeed = speed
        (mediaPlayer as? IjkMediaPlayer)?.setSpeed(speed)
    }

    /** Playback goes on (false) or holds (true) once a speed is chosen. */
    fun setSpeedPlaying(paused: Boolean) = if (paused) pause() else start()

    /** Clears the seek and retry state of the previous source. */
    fun resetPlayerState() {
        // Drops every queued message and callback, including a pending skip or retry.
        progressHandler?.removeCallbacksAndMessages(null)
        pendingSeek = -1L
        isSeeking = false
        rewindForwardSkipMilliseconds = 0
        prepared = false
    }

    /** Before a retry: the failed player goes, the position to return to stays. */
    fun resetPlaybackState() {
        release(false)
        // Only a seek bar position above 0 is kept, and onPrepared seeks there.
        if (seekBarProgress && currentPositionSeekbar > 0) seekWhenPrepared = currentPositionSeekbar
    }

    fun reloadStream() = openVideo()

    fun isPlayerReady() = prepared && mediaPlayer != null

    fun resetPlayer() {
        // State is cleared before the reopen so that no earlier message reaches the new player;
        // start() then marks playback as wanted for onPrepared.
        resetPlayerState()
        reloadStream()
        start()
    }

    fun release(clearTargetState: Boolean) {
        mediaPlayer?.let {
            // The player is reset and then released, and the field is cleared whether or not a
            // player existed.
            it.reset()
            it.release()
        }
        mediaPlayer = null
        prepared = false
        // false keeps the wish to play for the next openVideo, while true also forgets it.
        if (clearTargetState) targetPlaying = false
    }

    fun onBufferingStart() {
        binding?.ijkController?.progressBar?.visibility = View.VISIBLE
    }

    fun onBufferingEnd() {
        binding?.ijkController?.progressBar?.visibility = View.GONE
    }

    fun showController(timeout: Int) {
        // While locked the controls stay hidden, and taps show only the lock button.
        if (isLocked) return
        binding?.ijkController?.playerControllerView?.visibility = View.VISIBLE
        // Restarts the hide timer, so each call gives a fresh timeout, e.g. 5000 ms from the
        // latest tap.
        removeCallbacks(hideControllerRunnable)
        postDelayed(hideControllerRunnable, timeout.toLong())
        showProgress = true
        // Removing first keeps at most one message 1 queued.
        progressHandler?.removeMessages(1)
        progressHandler?.sendEmptyMessage(1)
        refreshControllerState()
    }

    fun hideController() {
        removeCallbacks(hideControllerRunnable)
        binding?.ijkController?.playerControllerView?.visibility = View.GONE
        showProgress = false
    }

    /** Brings the play/pause icon, the decoder label and the progress up to date. */
    fun refreshControllerState() {
        val controller = binding?.ijkController ?: return
        controller.exoPlayPause.setImageResource(if (isPlaying) R.drawable.exo_icon_pause else R.drawable.exo_icon_play)
        controller.tvHwSw?.setText(if (hardwareDecoding) R.string.hw else R.string.sw)
        updateProgressBar()
    }

    fun updateProgressBar() {
        val controller = binding?.ijkController ?: return
        val duration = mediaPlayer?.duration ?: 0L
        // Duration and position are in ms, so a 90-minute film sets a max of 5400000; while the
        // duration is unknown it is 0 and its label stays blank.
        controller.ijkSeekBarProgress.max = duration.toInt()
        controller.ijkSeekBarProgress.progress = currentPosition
        controller.exoPosition.text = formatTime(currentPosition.toLong())
        controller.exoDuration.text = if (duration > 0) formatTime(duration) else ""
    }

    fun updateProgress(playing: Boolean) {
        binding?.ijkController?.exoPlayPause?.setImageResource(
            if (playing) R.drawable.exo_icon_pause else R.drawable.exo_icon_play
        )
    }

    private fun formatTime(ms: Long): String {
        // For example, 3725000 ms shows as 1:02:05 and 65000 ms as 01:05; hours appear only from
        // one hour up, without a leading zero.
        val seconds = ms / 1000
        return if (seconds >= 3600) {
            String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)
        } else {
            String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
        }
    }

    /**
     * Taps show or hide the controls; while locked they show the lock button for 3 s. A drag of
     * the seek bar seeks once it ends, through message 3.
     */
    fun setupGestures() {
        isFocusable = true
        binding?.ijkController?.ijkSeekBarProgress?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) = Unit

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // Marks a seek as in progress for the length of the drag.
                isSeeking = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // The bar's progress is in ms, as updateProgressBar sets it, so it serves directly
                // as the seek target.
                pendingSeek = seekBar.progress.toLong()
                progressHandler?.sendEmptyMessage(3)
            }
        })
        setOnClickListener {
            // While locked, a tap only shows and focuses the lock button, and the host activity
            // hides it again after 3 s.
            if (isLocked) {
                binding?.lockButton?.visibility = View.VISIBLE
                binding?.lockButton?.requestFocus()
                (activity as? BasePlayerActivity)?.let { it.handler.sendEmptyMessageDelayed(it.msgHideLock, 3000) }
            } else if (binding?.ijkController?.playerControllerView?.visibility == View.VISIBLE) {
                hideController()
            } else {
                showController(defaultTimeout)
            }
        }
    }

    fun lockControls() {
        hideController()
        isLocked = true
        binding?.lockButton?.visibility = View.VISIBLE
        (activity as? BasePlayerActivity)?.let { it.handler.sendEmptyMessageDelayed(it.msgHideLock, 3000) }
    }

    fun unlockControls() {
        // Unlocked first, because showController does nothing while locked.
        isLocked = false
        binding?.lockButton?.visibility = View.GONE
        showController(defaultTimeout)
    }

    /** Switches between fitting the video in the view and filling the view. */
    fun toggleAspectRatio() {
        fillScreen = !fillScreen
        applyAspect()
    }

    private fun applyAspect() {
        val params = surfaceView.layoutParams as LayoutParams
        // Scales the stored width by the sample aspect ratio; 720x576 with SAR 16/15 becomes 768
        // wide. coerceAtLeast keeps the divisor at 1 or more.
        val videoW = videoWidth * sarNum / sarDen.coerceAtLeast(1)
        // Fill mode, an unknown video size or an unmeasured view all fall back to filling the
        // view.
        if (fillScreen || videoW <= 0 || videoHeight <= 0 || width == 0 || height == 0) {
            params.width = LayoutParams.MATCH_PARENT
            params.height = LayoutParams.MATCH_PARENT
        } else {
            // The smaller ratio makes both sides fit: 768x576 in a 1920x1080 view gives min(2.5,
            // 1.875) = 1.875, so 1440x1080, centred by the layout gravity.
            val scale = minOf(width.toFloat() / videoW, height.toFloat() / videoHeight)
            params.width = (videoW * scale).toInt()
            params.height = (videoHeight * scale).toInt()
        }
        surfaceView.layoutParams = params
    }

    /** Switches hardware and software decoding; the source reopens where it was. */
    fun toggleDecoder() {
        hardwareDecoding = !hardwareDecoding
        // Read before openVideo releases the player, after which currentPosition reads 0.
        val position = currentPosition
        val playing = targetPlaying
        openVideo()
        // Set after openVideo, which doesn't clear it; onPrepared reads it once preparation
        // finishes.
        seekWhenPrepared = position
        // While the new player is unprepared, start() only records the wish.
        if (playing) start()
    }

    /** The audio, video and subtitle tracks of the source; a pick selects that track. */
    fun showTracksDialog() {
        val player = mediaPlayer as? IjkMediaPlayer
        // A missing player and an empty track list both lead to the toast.
        val tracks = player?.trackInfo.orEmpty()
        if (player == null || tracks.isEmpty()) {
            ToastHelper.make(2000, 1, activity, activity.getString(R.string.no_tracks)).show()
            return
        }
        // Each label is the index in trackInfo plus the language, or "und" when there is none,
        // e.g. "#1 eng"; the picked index goes straight to selectTrack.
        val names = tracks.mapIndexed { i, track -> "#$i ${track.language ?: "und"}" }.toTypedArray()
        AlertDialog.Builder(activity)
            .setTitle(R.string.tracks)
            .setItems(names) { _, which -> player.selectTrack(which) }
            .show()
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        surfaceHolder = holder
        // A player built before the surface existed gets it now.
        mediaPlayer?.setDisplay(holder)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) = Unit

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        surfaceHolder = null
        // Detaches the display so the player stops drawing to a destroyed surface.
        mediaPlayer?.setDisplay(null)
    }
}
