/*
 * Owns one ExoPlayer and its controller views for the player screen. The screen first sets
 * activity, the track selector and the view fields. buildPlayer then creates the player with
 * playerListener attached, preparePlayer loads an item, and setupControls wires the clicks.
 * playerListener shares the retry counter kept in BasePlayerActivity: a ready state resets it and
 * each error uses one retry. isLocked switches the PlayerView's controller off and on.
 */
package com.velbevel.devplayer.players.exo

import android.media.AudioManager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import app.dialog.DialogUtils
import callbacks.PlayerControlListener
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.play66.tean.R
import com.play66.tean.databinding.ExoPlayerBinding
import prefs.PreferenceStore
import utils.ToastHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The ExoPlayer engine ("Native Player"): builds and prepares the player and wires the controller
 * views that BasePlayerActivity looks up. Rewind, fast-forward, play/pause and the time bar are the
 * controller's own.
 */
class ExoPlayerHelper : AudioManager.OnAudioFocusChangeListener {
    /**
     * lateinit: it must be set before buildPlayer or any listener callback runs, or they throw on
     * first access.
     */
    lateinit var activity: BasePlayerActivity
    var binding: ExoPlayerBinding? = null
    var dialogManager: DialogUtils? = null
    var listener: PlayerControlListener? = null
    /**
     * Null until the screen stores the result of buildPlayer here; preparePlayer, the error retry
     * and onSubtitleClick return quietly while it is null.
     */
    var exoPlayer: ExoPlayer? = null
    var trackSelector: DefaultTrackSelector? = null
    var trackSelectionParameters: DefaultTrackSelector.Parameters? = null
    var currentTracks: Tracks? = null
    var screenWidth = 0
    var audioManager: AudioManager? = null
    /**
     * Flipped by each lockControls call; the screen's onBackPressed checks it so that back unlocks
     * first.
     */
    var isLocked = false

    /**
     * All controller views are null until the screen looks them up, and every use here is
     * null-safe, so a layout lacking a view simply skips it.
     */
    var nextButton: View? = null
    var previousButton: View? = null
    var rewindButton: View? = null
    var fastForwardButton: View? = null
    var subtitleButton: ImageView? = null
    var timeBar: DefaultTimeBar? = null
    var playPauseButton: View? = null
    var unlockButton: View? = null
    var infoButton: View? = null
    var aspectRatioButton: View? = null
    var orientationButton: View? = null
    var epgButton: View? = null
    var channelMenuButton: View? = null
    var settingButton: View? = null
    var moveOptionButton: View? = null
    var liveTvControlLayout: LinearLayout? = null
    var durationLayout: RelativeLayout? = null
    var backButton: View? = null
    var channelLogo: ImageView? = null
    var moreFeaturesButton: View? = null
    var hwSwText: TextView? = null
    var titleView: TextView? = null
    var dateTimeText: TextView? = null
    var currentProgramName: TextView? = null
    var currentProgramTime: TextView? = null
    var nextChannelName: TextView? = null
    var nextChannelTime: TextView? = null
    var progressBarLine: ProgressBar? = null
    var seekBar: SeekBar? = null
    var progressBar: ProgressBar? = null

    /** Buffering shows the progress bar; the end of an item goes to the screen; errors retry. */
    val playerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            // Only buffering shows the spinner; idle, ready and ended all hide it.
            progressBar?.visibility = if (playbackState == Player.STATE_BUFFERING) View.VISIBLE else View.GONE
            when (playbackState) {
                // Reaching ready resets the shared retry count, so after a stall recovers, a later
                // error gets three fresh retries.
                Player.STATE_READY -> BasePlayerActivity.retryCount = 0
                Player.STATE_ENDED -> (activity as? StreamLiveExoIJKPlayerActivity)?.onPlaybackEnded()
            }
        }

        override fun onTracksChanged(tracks: Tracks) {
            currentTracks = tracks
            // Shown only if at least one text track in the new set is supported.
            subtitleButton?.visibility = if (tracks.isTypeSupported(C.TRACK_TYPE_TEXT)) View.VISIBLE else View.GONE
        }

        override fun onPlayerError(error: PlaybackException) {
            val player = exoPlayer ?: return
            // With MAX_RETRIES at 3, errors 1 to 3 toast "(1/3)" to "(3/3)" and prepare the
            // current item again. A fourth error in a row, without reaching ready in between,
            // shows the unsupported-file message.
            if (BasePlayerActivity.retryCount < MAX_RETRIES) {
                BasePlayerActivity.retryCount++
                val message = activity.getString(R.string.play_back_error) + " (${BasePlayerActivity.retryCount}/$MAX_RETRIES)"
                ToastHelper.make(3000, 3, activity, message).show()
                player.prepare()
                player.play()
            } else {
                activity.showUnsupportedFile()
            }
        }
    }

    fun buildPlayer(): ExoPlayer? {
        // Without a selector there is no player, so the screen must set trackSelector first.
        val selector = trackSelector ?: return null
        return ExoPlayer.Builder(activity).setTrackSelector(selector).build().also {
            it.addListener(playerListener)
        }
    }

    /** Plays the item from the saved position (resume), at the view model's speed. */
    fun preparePlayer(mediaItem: MediaItem) {
        val player = exoPlayer ?: return
        player.setMediaItem(mediaItem)
        // Seeking before prepare makes playback begin at the saved position; 0 starts from the
        // beginning.
        if (BasePlayerActivity.savedSeekTime > 0L) player.seekTo(BasePlayerActivity.savedSeekTime)
        player.setPlaybackSpeed(activity.playerViewModel.speed)
        player.prepare()
        player.playWhenReady = true
    }

    /** Wires the controller's own buttons; [locked] starts with the controls locked. */
    fun setupControls(locked: Boolean) {
        // Next and previous step one item through the screen, and act only when the screen is a
        // StreamLiveExoIJKPlayerActivity.
        nextButton?.setOnClickListener { (activity as? StreamLiveExoIJKPlayerActivity)?.playAdjacent(1) }
        previousButton?.setOnClickListener { (activity as? StreamLiveExoIJKPlayerActivity)?.playAdjacent(-1) }
        subtitleButton?.setOnClickListener { listener?.onSubtitleClick() }
        unlockButton?.setOnClickListener { lockControls() }
        infoButton?.setOnClickListener { listener?.onInfoClick() }
        aspectRatioButton?.setOnClickListener { listener?.onResizeClick() }
        orientationButton?.setOnClickListener { activity.onOrientation() }
        epgButton?.setOnClickListener { listener?.onEpgClick() }
        channelMenuButton?.setOnClickListener { listener?.onChannelListClick() }
        settingButton?.setOnClickListener { activity.onTracks() }
        moveOptionButton?.setOnClickListener { activity.onPipMode() }
        moreFeaturesButton?.setOnClickListener { listener?.onMoreFeaturesClick() }
        backButton?.setOnClickListener { activity.onBackPressed() }
        // the ijk engine's own views
        hwSwText?.visibility = View.GONE
        seekBar?.visibility = View.GONE
        // lockControls flips the flag, so starting locked relies on isLocked being false here.
        if (locked) lockControls()
        refreshControllerState()
    }

    /** Shows the rows and buttons that fit the stream type, and the time. */
    fun refreshControllerState() {
        // For "live", the live row, channel list and guide show while duration, rewind and
        // fast-forward hide; every other type gets the reverse.
        val live = BasePlayerActivity.streamType == "live"
        liveTvControlLayout?.visibility = if (live) View.VISIBLE else View.GONE
        durationLayout?.visibility = if (live) View.GONE else View.VISIBLE
        rewindButton?.visibility = if (live) View.GONE else View.VISIBLE
        fastForwardButton?.visibility = if (live) View.GONE else View.VISIBLE
        channelMenuButton?.visibility = if (live) View.VISIBLE else View.GONE
        epgButton?.visibility = if (live) View.VISIBLE else View.GONE
        // With the default pattern "hh:mm a", 9:05 in the evening shows as 09:05 PM, formatted in
        // the device locale.
        dateTimeText?.text = SimpleDateFormat(
            PreferenceStore.getString("time_format", "hh:mm a"), Locale.getDefault()
        ).format(Date())
    }

    /** Locking hides the controller until the back key unlocks it; unlocking brings it back. */
    fun lockControls() {
        // The controller is hidden while it is still enabled, then enabled or disabled, and shown
        // only once it is enabled again.
        isLocked = !isLocked
        binding?.playerView?.let {
            if (isLocked) it.hideController()
            it.useController = !isLocked
            if (!isLocked) it.showController()
        }
        if (isLocked) ToastHelper.make(2000, 1, activity, activity.getString(R.string.controls_locked)).show()
    }

    /** Fit, fill and zoom in turn. */
    fun onResizeClick() {
        val view = binding?.playerView ?: return
        // Any mode other than fit or fill, including zoom, goes back to fit.
        view.resizeMode = when (view.resizeMode) {
            AspectRatioFrameLayout.RESIZE_MODE_FIT -> AspectRatioFrameLayout.RESIZE_MODE_FILL
            AspectRatioFrameLayout.RESIZE_MODE_FILL -> AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            else -> AspectRatioFrameLayout.RESIZE_MODE_FIT
        }
    }

    /** Turns subtitles off or back on. */
    fun onSubtitleClick() {
        val player = exoPlayer ?: return
        // off is true when text tracks are disabled now; the new parameters set the opposite, and
        // the icon shows the new state.
        val off = C.TRACK_TYPE_TEXT in player.trackSelectionParameters.disabledTrackTypes
        player.trackSelectionParameters = player.trackSelectionParameters.buildUpon()
            .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, !off).build()
        subtitleButton?.setImageResource(if (off) R.drawable.exo_ic_subtitle_on else R.drawable.exo_ic_subtitle_off)
    }

    override fun onAudioFocusChange(focusChange: Int) {
        // Audio focus loss codes are negative and gains positive, so any loss, transient or not,
        // pauses playback, and regaining focus does not resume it.
        if (focusChange <= 0) exoPlayer?.pause()
    }

    companion object {
        const val MAX_RETRIES = 3
    }
}
