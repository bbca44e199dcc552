/*
 * Drives video playback through one of two engines picked by the shared playerName: the IJK video
 * view in ijkBinding when isDefaultPlayer() is true, otherwise an ExoPlayer held by an
 * ExoPlayerHelper stored in the view model's playerState. Nearly every action checks
 * isDefaultPlayer() and forwards to the matching engine, so a change to one path usually needs a
 * matching change to the other. setupPlayer must run before playMedia, because it wires the video
 * view or creates the helper that playMedia then gives a player. Companion fields hold the current
 * stream, lists and resume position for every instance. Key presses, PiP broadcasts, dialogs and
 * lifecycle callbacks all lead into the same play, pause, seek and save-progress methods, and
 * subclasses supply the channel list, EPG, info, refresh, speed and seek behavior.
 */
package com.velbevel.devplayer.players.exo

import android.app.AppOpsManager
import android.app.PendingIntent
import android.app.PictureInPictureParams
import android.app.RemoteAction
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Icon
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Process
import android.util.Rational
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velbevel.devplayer.activities.AppActivity
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.EpisodeSeasonModel
import com.velbevel.devplayer.models.StaticItemModel
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.devplayer.players.viewmodels.PlayerViewModel
import com.play66.tean.R
import com.play66.tean.databinding.ExoPlayerBinding
import com.play66.tean.databinding.IjkPlayerBinding

import tv.danmaku.ijk.media.player.IjkMediaPlayer

import java.io.File
import java.util.Timer

import kotlinx.coroutines.launch

import adapters.MoreFeaturesAdapter
import base.BaseActivity2
import base.PipCompat
import base.RedirectedUrlObserver
import base.TrackDialogDismissListener
import callbacks.ConfirmationListener
import callbacks.JumpTimeListener
import callbacks.PlayerControlListener
import callbacks.SleepTimerListener
import callbacks.SpeedSelectListener
import clicks.BackClickListener
import clicks.FastForwardClickListener
import clicks.PlayPauseClickListener
import dialogs.DialogCloseClickListener
import app.dialog.DialogUtils
import dialogs.MoreFeaturesItemListener
import enums.MoreFeatureType
import extensions.hideView
import extensions.setSafeClickListener
import extensions.showView
import app.ui.dialogs.LiveCatDialogFragment
import ijkcontrols.HwSwClickAction
import ijkcontrols.IjkMenuClickListener
import ijkcontrols.IjkNavigationClickListener
import ijkcontrols.IjkSeekClickListener
import player.ui.MediaInfoAction
import ijkcontrols.LockClickAction
import ijkcontrols.MoreFeaturesClickAction
import ijkcontrols.MoveOptionClickAction
import ijkcontrols.OrientationClickAction
import ijkcontrols.SettingClickAction
import listeners.MoreFeaturesListener
import media.MediaPlayerHolder
import prefs.PreferenceStore
import utils.AppState
import utils.AppUtils
import utils.ToastHelper

/**
 * Controller buttons, the more-features dialog and audio focus changes call back into the final
 * overrides below, so subclasses cannot replace those handlers and only fill in the abstract hooks
 * at the end.
 */
abstract class BasePlayerActivity : BaseActivity2(), AudioManager.OnAudioFocusChangeListener, PlayerControlListener,
    MoreFeaturesListener {
    /**
     * Read only in onKeyUp, which uses it to decide whether Enter on a live Exo stream hides the
     * controls; this class never assigns it.
     */
    var channelListFragment: LiveCatDialogFragment? = null
    var trackDialogShown = false
    var speedKept = false
    /**
     * Passed to the stream and episode progress saves in saveProgress; nothing in this class
     * changes it from false.
     */
    var autoPlay = false
    /**
     * A non-null value means a timer was created here, and onSleepTimer uses that to choose
     * between offering to cancel it and scheduling a new one; onDestroy cancels it.
     */
    var sleepTimer: Timer? = null
    /**
     * Must be assigned before setupPlayer, onSpeed, onJumpToTime, onSleepTimer or
     * onMoreFeaturesClick run, because each of them reads it and a lateinit read before assignment
     * throws.
     */
    lateinit var dialogManager: DialogUtils
    /**
     * Non-null only while in picture-in-picture: it is created and registered on entry and
     * unregistered and nulled on exit, so the null check prevents unregistering twice.
     */
    var pipReceiver: PipActionReceiver? = null

    /**
     * The view model outlives configuration changes, so playerState (the ExoPlayerHelper) and the
     * chosen speed survive activity recreation.
     */
    val playerViewModel: PlayerViewModel by viewModels()

    /**
     * -1 means no seek is pending; the msgSeek branch of handler applies a non-negative value once
     * and then sets it back to -1.
     */
    var seekPosition = -1L

    // Message codes handled by [handler]
    val msgRefresh = 1
    val msgSeek = 2
    val msgHideLock = 3
    /**
     * Hides the zapping text and empties channelInputBuffer, so the next digit pressed starts a
     * new channel number.
     */
    val msgClearChannelInput = 4
    val msgTogglePlay = 5

    /**
     * Used both as the action of the PendingIntent built in updatePipActions and as the
     * IntentFilter of PipActionReceiver, so the two must stay equal or the PiP button does
     * nothing.
     */
    val mediaControlAction = "media_control"
    /**
     * Digits typed on live streams are appended in onKeyDown and shown in tvChannelZapping; only
     * the msgClearChannelInput message empties it.
     */
    val channelInputBuffer: StringBuilder by lazy { StringBuilder() }
    /**
     * Both bindings are inflated on first access and then reused, so asking for one does not
     * inflate the other.
     */
    val ijkBinding: IjkPlayerBinding by lazy { IjkPlayerBinding.inflate(layoutInflater) }
    val exoBinding: ExoPlayerBinding by lazy { ExoPlayerBinding.inflate(layoutInflater) }
    /**
     * The extra written under controlTypeKey is controlType (1); PipActionReceiver matches only
     * the action and does not read this extra.
     */
    val controlTypeKey = "control_type"
    /**
     * The same request code and intent action make every updatePipActions call address the same
     * broadcast PendingIntent.
     */
    val pipRequestCode = 1
    val controlType = 1
    /**
     * Bound to the main looper, so every message is handled on the UI thread and may touch views
     * directly.
     */
    val handler = PlayerHandler(Looper.getMainLooper())

    /**
     * These fields are static, so they hold the current item, the lists and the resume position
     * for all instances of every subclass at once.
     */
    companion object {
        @JvmField
        var playerName: String = "Exo Player"
        // Values this class compares against are "movie", "live", "series", "radio", "type_video"
        // and "type_audio"; they gate which buttons show, which keys are handled and how progress
        // is saved.
        @JvmField var streamType: String = "movie"
        // Resume position given to the IJK view in playMedia and persisted under "seekTime";
        // releasePlayer sets it back to 0 on the IJK path.
        @JvmField var savedSeekTime: Long = 0L
        @JvmField var retryCount: Int = 0
        @JvmField var currentStream: StreamDataModel? = null
        @JvmField var currentCategory: CategoryModel? = null
        @JvmField var currentEpisode: EpisodeSeasonModel? = null
        @JvmField var currentPlayingUrl: String? = null
        @JvmField var categoryList: ArrayList<CategoryModel> = ArrayList()
        @JvmField var streamList: ArrayList<StreamDataModel> = ArrayList()
        @JvmField var episodeList: ArrayList<EpisodeSeasonModel> = ArrayList()
        @JvmField var streamTypeOverride: String = "movie"

        // A case-sensitive exact comparison, so "default player" or extra spaces select ExoPlayer.
        @JvmStatic
        fun isDefaultPlayer(): Boolean {
            return playerName == "Default Player"
        }

        // The lists are cleared in place rather than replaced, so any other holder of the same
        // list objects also sees them empty. playerName and streamType are left as they are.
        // releasePlayer calls this only on the Exo path.
        fun resetPlaybackState() {
            savedSeekTime = 0L
            retryCount = 0
            currentStream = null
            currentCategory = null
            currentEpisode = null
            streamList.clear()
            categoryList.clear()
            episodeList.clear()
            currentPlayingUrl = null
        }
    }

    /**
     * An inner class, so it can read the activity's bindings and fields. Each message code is
     * matched against the constants above, and unknown codes are ignored.
     */
    inner class PlayerHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // Acts only when a seek is pending and only on the ExoPlayer; resetting to -1
                // stops a repeated message from seeking again.
                msgSeek -> {
                    if (seekPosition >= 0L) {
                        playerViewModel.playerState?.exoPlayer?.seekTo(seekPosition)
                        seekPosition = -1L
                    }
                }
                // Redraws the controller of whichever engine is active.
                msgRefresh -> {
                    if (isDefaultPlayer()) {
                        ijkBinding.mVideoView.refreshControllerState()
                    } else {
                        playerViewModel.playerState?.refreshControllerState()
                    }
                }
                msgHideLock -> {
                    hideView(ijkBinding.lockButton, true)
                }
                // Clears both the shown text and the buffer together. For example, after typing 1
                // and 2 the view shows "12"; once this message runs, a following 3 shows "3".
                msgClearChannelInput -> {
                    hideView(ijkBinding.tvChannelZapping, true)
                    ijkBinding.tvChannelZapping.text = ""
                    channelInputBuffer.setLength(0)
                }
                // Live streams ignore play/pause toggling; on Exo the toggle is done by clicking
                // the play/pause button so its own listener applies.
                msgTogglePlay -> {
                    if (streamType != "live") {
                        if (isDefaultPlayer()) {
                            ijkBinding.mVideoView.togglePlayPause()
                        } else {
                            playerViewModel.playerState?.playPauseButton?.performClick()
                        }
                    }
                }
            }
        }
    }

    /**
     * The chosen speed is kept in the view model so it outlives activity recreation. keepSpeed
     * feeds speedKept, which playMedia checks before resetting to 1x.
     */
    final override fun onSpeed() {
        dialogManager.showSpeedDialog(this, speedKept, playerViewModel.speed, object : SpeedSelectListener {
            override fun onSpeedSelected(keepSpeed: Boolean, speed: Float) {
                playerViewModel.speed = speed
                if (isDefaultPlayer()) {
                    ijkBinding.mVideoView.setPlayingSpeed(speed)
                    speedKept = keepSpeed
                    ijkBinding.mVideoView.setSpeedPlaying(false)
                } else {
                    speedKept = keepSpeed
                    playerViewModel.playerState?.exoPlayer?.let { player ->
                        val parameters = player.playbackParameters
                        player.playbackParameters = com.google.android.exoplayer2.PlaybackParameters(speed, parameters.pitch)
                    }
                }
            }
        })
    }

    /**
     * Pauses whichever engine is active; on Exo nothing happens when no player has been built yet.
     */
    fun pausePlayback() {
        if (isDefaultPlayer()) {
            ijkBinding.mVideoView.pause()
        } else {
            playerViewModel.playerState?.exoPlayer?.pause()
        }
    }

    fun startPlayback() {
        if (isDefaultPlayer()) {
            ijkBinding.mVideoView.start()
        } else {
            playerViewModel.playerState?.exoPlayer?.play()
        }
    }

    /**
     * Lock handling belongs to the engine; IJK locks its own controls and Exo delegates to the
     * helper.
     */
    final override fun onLock() {
        if (isDefaultPlayer()) {
            ijkBinding.mVideoView.lockControls()
        } else {
            playerViewModel.playerState?.lockControls()
        }
    }

    /**
     * Resolves the media Uri, resets the speed unless it is kept, and then either reconfigures and
     * starts the IJK view or replaces the ExoPlayer with a new one for the item. setupPlayer must
     * have run first so that the view or helper is already wired.
     */
    fun playMedia(
        url: String,
        playerMediaType: Int,
        uri: Uri?
    ) {
        var mediaUri = uri
        // A missing preference store or key counts as true, so the cache is cleared before each
        // item by default.
        val isAutoClearCache =
            PreferenceStore.prefs?.getBoolean(
                "isAutoClearCache",
                true
            ) ?: true
        if (isAutoClearCache) {
            AppUtils.clearCache(
                this@BasePlayerActivity,
                false
            )
        }
        // speedKept holds the "keep speed" choice from the speed dialog. When it is false, every
        // new item starts at 1x and the stored speed is overwritten.
        if (!speedKept) {
            playerViewModel.speed = 1f
            if (isDefaultPlayer()) {
                ijkBinding.mVideoView.setPlayingSpeed(1f)
            }
        }
        // 1: local file, 2: the given uri, 3: parsed from the url
        when (playerMediaType) {
            // Type 1 treats url as a file path, so "/sdcard/a.mp4" becomes a file: Uri. Type 2
            // keeps the passed uri unchanged, which may be null, and type 3 parses url. Any other
            // type throws NoWhenBranchMatchedException, so callers must pass 1 to 3; playOrCast
            // passes 3.
            1 -> mediaUri = Uri.fromFile(File(url))
            2 -> {
            }
            3 -> mediaUri = Uri.parse(url)
            else -> throw NoWhenBranchMatchedException()
        }
        if (isDefaultPlayer()) {
            val videoView = ijkBinding.mVideoView
            // savedSeekTime is persisted under "seekTime" before the view opens the new item.
            PreferenceStore.editor?.let {
                it.putLong("seekTime", savedSeekTime)
                it.apply()
            }
            val seekTime = savedSeekTime
            // The view's seekPosition takes an Int, so the Long is narrowed here; startPosition
            // below still receives the full Long.
            val seekTimeInt = seekTime.toInt()
            // Only a positive position resumes: 0 starts from the beginning, while 90000 sets
            // resumeFromSeek and seekPosition to 90000.
            videoView.resumeFromSeek = seekTime > 0L
            PreferenceStore.editor?.let {
                it.putLong("seekTime", seekTime)
                it.apply()
            }
            videoView.seekPosition = seekTimeInt
            // Drops progress updates queued for the previous item before the Uri is swapped.
            videoView.progressHandler?.removeCallbacksAndMessages(null)
            videoView.uri = mediaUri
            videoView.seekWhenPrepared = 0
            videoView.isFirstLoad = true
            videoView.currentStreamType = streamType
            videoView.startPosition = savedSeekTime
            // The view state is reset before openVideo so the new item starts clean; the retry
            // count and completion flag are reset after opening and before start.
            videoView.resetPlayerState()
            videoView.openVideo()
            videoView.requestLayout()
            videoView.invalidate()
            videoView.retryCount = 0
            videoView.isCompleted = false
            videoView.start()
        } else {
            val helper = playerViewModel.playerState
            if (helper != null) {
                try {
                    // A failure while releasing the old player is only logged, so building the new
                    // one still goes ahead.
                    try {
                        helper.exoPlayer?.release()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    helper.screenWidth = helper.activity.resources.displayMetrics.widthPixels
                    // A fresh selector and default parameters for each item, so track choices made
                    // for the previous item do not carry over.
                    helper.trackSelector = com.google.android.exoplayer2.trackselection.DefaultTrackSelector(helper.activity)
                    helper.trackSelectionParameters = com.google.android.exoplayer2.trackselection.DefaultTrackSelector.Parameters.Builder(helper.activity).build()
                    // With a null mediaUri, no new player is built or prepared, but the call on the
                    // previous player above has already run.
                    if (mediaUri != null) {
                        val itemBuilder = com.google.android.exoplayer2.MediaItem.Builder()
                        itemBuilder.setUri(mediaUri)
                        val mediaItem = itemBuilder.build()
                        // Clears the previous item's track list until the new player reports its
                        // own tracks.
                        helper.currentTracks = com.google.android.exoplayer2.Tracks.EMPTY
                        val player = helper.buildPlayer()
                        helper.exoPlayer = player
                        if (player != null) {
                            // The new player receives the default selection parameters, then gets
                            // event logging, is attached to the view and is prepared with the
                            // item.
                            helper.trackSelectionParameters?.let { player.trackSelectionParameters = it }
                            helper.exoPlayer?.addAnalyticsListener(com.google.android.exoplayer2.util.EventLogger())
                            helper.binding?.playerView?.setPlayer(helper.exoPlayer)
                            helper.preparePlayer(mediaItem)
                        } else {
                            // buildPlayer returned null, so the user is told to switch engines,
                            // the activity finishes, and the return skips the rest.
                            ToastHelper.make(
                                3000,
                                3,
                                AppActivity.getInstance(),
                                "Please change the player from the player setting"
                            ).show()
                            helper.activity.finish()
                            return
                        }
                    }
                } catch (e: OutOfMemoryError) {
                    AppUtils.clearCache(helper.activity, false)
                    e.printStackTrace()
                } catch (e: Exception) {
                    AppUtils.clearCache(helper.activity, false)
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * The IJK path hands the video view its collaborators, loads the native libraries, sets which
     * controls show for the stream type and wires their clicks. The Exo path creates a new helper
     * in the view model and gives it the controller views by id. Both paths then observe the view
     * model for saved progress and redirects.
     */
    fun setupPlayer() {
        if (isDefaultPlayer()) {
            val videoView = ijkBinding.mVideoView
            videoView.dialogManager = dialogManager
            videoView.binding = ijkBinding
            videoView.streamType = streamType
            videoView.controlListener = this
            videoView.setActivity(this)
            try {
                // Loading failures are logged and setup continues, so a device without the native
                // library still reaches the control setup below.
                IjkMediaPlayer.loadLibrariesOnce(null)
                IjkMediaPlayer.native_profileBegin("libijkplayer.so")
            } catch (e: UnsatisfiedLinkError) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            videoView.refreshControllerState()
            videoView.setupGestures()
            showView(videoView.binding?.ijkPlayerLayout, true)
            hideView(videoView.binding?.ijkController?.liveTvControlLayout, true)
            videoView.binding?.ijkController?.let { controller ->
                hideView(controller.exoProgress, true)
                hideView(controller.exoSubtitle, true)
                showView(controller.unLockButton, true)
                hideView(controller.buttonEpg, true)
                showView(controller.tvHwSw, true)
                showView(controller.infoButton, true)
                val currentType = videoView.streamType
                // Live streams get the channel controls and lose duration and seek buttons; movies
                // show next and previous by preference; every other type just shows the seek bar.
                if (currentType == "live") {
                    showView(controller.liveTvControlLayout, true)
                    hideView(controller.relativeLayoutDuration, true)
                    hideView(controller.exoFfwd, true)
                    hideView(controller.exoRew, true)
                    showView(controller.buttonChannelMenu, true)
                } else if (currentType == "movie") {
                    // Next and previous both read "auto_play_next_movies", so they are always
                    // shown or hidden together.
                    val showNext = PreferenceStore.prefs?.getBoolean("auto_play_next_movies", false) ?: false
                    showView(controller.nextBtn, showNext)
                    val showPrevious = PreferenceStore.prefs?.getBoolean("auto_play_next_movies", false) ?: false
                    showView(controller.prevBtn, showPrevious)
                    hideView(controller.buttonChannelMenu, true)
                    showView(controller.ijkSeekBarProgress, true)
                } else {
                    hideView(controller.buttonChannelMenu, true)
                    showView(controller.ijkSeekBarProgress, true)
                }
            }
            // Optional views (ivMoveOption, tvHwSw, lockButton, infoButton) are wired only when
            // present; some buttons use setSafeClickListener and others a plain click listener.
            videoView.binding?.ijkController?.let { controller ->
                controller.buttonChannelMenu.setOnClickListener(IjkMenuClickListener(videoView, 0))
                controller.nextBtn.setOnClickListener(IjkNavigationClickListener(videoView, 0))
                controller.prevBtn.setOnClickListener(IjkSeekClickListener(videoView, 0))
                controller.exoPlayPause.setOnClickListener(PlayPauseClickListener(5, videoView, controller))
                setSafeClickListener(controller.ivMoreFeaturesBtn, MoreFeaturesClickAction(videoView))
                setSafeClickListener(controller.ivSetting, SettingClickAction(videoView))
                controller.ivBack.setOnClickListener(BackClickListener(17, videoView))
                controller.aspectRatioButton.setOnClickListener(IjkMenuClickListener(videoView, 1))
                controller.ivMoveOption?.let { setSafeClickListener(it, MoveOptionClickAction(videoView)) }
                controller.tvHwSw?.let { setSafeClickListener(it, HwSwClickAction(videoView, controller)) }
                videoView.binding?.lockButton?.let { setSafeClickListener(it, LockClickAction(videoView)) }
                controller.infoButton?.let { setSafeClickListener(it, MediaInfoAction(videoView)) }
                controller.unLockButton.setOnClickListener(IjkNavigationClickListener(videoView, 1))
                setSafeClickListener(controller.orientationButton, OrientationClickAction(videoView))
                controller.exoRew.setOnClickListener(IjkSeekClickListener(videoView, 1))
                controller.exoFfwd.setOnClickListener(FastForwardClickListener(17, videoView))
            }
        } else {
            // Whatever helper the view model held is replaced by a new one each time this runs.
            playerViewModel.playerState = ExoPlayerHelper()
            val helper = playerViewModel.playerState
            if (helper != null) {
                helper.activity = this
                helper.binding = exoBinding
                helper.dialogManager = dialogManager
                helper.listener = this
                // findViewById searches the activity's content view, so the Exo layout must
                // already be set as content before this runs, or these fields come back null.
                helper.nextButton = findViewById(R.id.nextBtn)
                helper.previousButton = findViewById(R.id.prevBtn)
                helper.rewindButton = findViewById(R.id.exo_rew)
                helper.fastForwardButton = findViewById(R.id.exo_ffwd)
                helper.subtitleButton = findViewById(R.id.exo_subtitle)
                helper.timeBar = findViewById(R.id.exo_progress)
                helper.playPauseButton = findViewById(R.id.exo_play_pause)
                helper.unlockButton = findViewById(R.id.unLockButton)
                helper.infoButton = findViewById(R.id.infoButton)
                helper.aspectRatioButton = findViewById(R.id.aspectRatioButton)
                helper.orientationButton = findViewById(R.id.orientationButton)
                helper.epgButton = findViewById(R.id.buttonEpg)
                helper.channelMenuButton = findViewById(R.id.buttonChannelMenu)
                helper.settingButton = findViewById(R.id.ivSetting)
                helper.moveOptionButton = findViewById(R.id.ivMoveOption)
                helper.liveTvControlLayout = findViewById(R.id.liveTvControlLayout)
                helper.durationLayout = findViewById(R.id.relativeLayoutDuration)
                helper.backButton = findViewById(R.id.ivBack)
                helper.channelLogo = findViewById(R.id.exoChannelLogo)
                helper.moreFeaturesButton = findViewById(R.id.ivMoreFeaturesBtn)
                helper.hwSwText = findViewById(R.id.tvHwSw)
                helper.titleView = findViewById(R.id.videoTitle)
                helper.dateTimeText = findViewById(R.id.tvDateTime)
                helper.currentProgramName = findViewById(R.id.tvCurrentProgramName)
                helper.currentProgramTime = findViewById(R.id.tvCurrentProgramTime)
                helper.nextChannelName = findViewById(R.id.tvNextChannelName)
                helper.nextChannelTime = findViewById(R.id.tvNextChannelTime)
                helper.progressBarLine = findViewById(R.id.progressBarLine)
                helper.seekBar = findViewById(R.id.ijkSeekBarProgress)
                helper.progressBar = findViewById(R.id.progressBar)
                helper.setupControls(false)
            }
        }
        // Progress and redirect observers are registered only for library streams, not for
        // "type_video" or "type_audio". They are bound to this activity's lifecycle, and each call
        // adds another pair.
        if (streamType != "type_video" && streamType != "type_audio") {
            playerViewModel.progressSaved.observe(this, Observer(ProgressSavedObserver(this)))
            playerViewModel.redirectedUrl.observe(this, Observer(RedirectedUrlObserver(this)))
        }
    }

    /**
     * Shows the controller first and then clicks the previous button, so the navigation logic
     * stays in that button's listener.
     */
    fun playPrevious() {
        focusOnController()
        if (isDefaultPlayer()) {
            ijkBinding.ijkController.prevBtn.performClick()
        } else {
            playerViewModel.playerState?.previousButton?.performClick()
        }
    }

    final override fun onResizeClick() {
        playerViewModel.playerState?.onResizeClick()
    }

    /**
     * The IJK path zeroes the saved position and, unless background play is on, fully releases the
     * view and any player in MediaPlayerHolder; with background play it keeps the current player
     * in the holder. The Exo path releases the player, detaches it from the view and clears the
     * shared playback state.
     */
    fun releasePlayer() {
        if (isDefaultPlayer()) {
            val videoView = ijkBinding.mVideoView
            // Queued view callbacks are removed first so none of them runs against a released
            // player.
            videoView.handler.removeCallbacksAndMessages(null)
            try {
                val playerView = videoView.binding?.mVideoView
                if (playerView != null) {
                    PreferenceStore.editor?.let {
                        it.putLong("seekTime", 0L)
                        it.apply()
                    }
                    savedSeekTime = 0L
                    if (!playerView.enableBackgroundPlay) {
                        playerView.resetPlayerState()
                        playerView.release(true)
                        val holderPlayer = MediaPlayerHolder.mediaPlayer
                        if (holderPlayer != null) {
                            if (holderPlayer.isPlaying) {
                                holderPlayer.stop()
                            }
                            holderPlayer.release()
                            MediaPlayerHolder.mediaPlayer = null
                        }
                        MediaPlayerHolder.mediaPlayer = null
                    } else {
                        val current = playerView.mediaPlayer
                        val holderPlayer = MediaPlayerHolder.mediaPlayer
                        // Identity comparison: a holder player that is the one still playing in
                        // the view is kept, and any other one is stopped and released before the
                        // current player is stored.
                        if (holderPlayer != null && holderPlayer !== current) {
                            if (holderPlayer.isPlaying) {
                                holderPlayer.stop()
                            }
                            holderPlayer.release()
                            MediaPlayerHolder.mediaPlayer = null
                        }
                        MediaPlayerHolder.mediaPlayer = current
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            playerViewModel.playerState?.let { helper ->
                val player = helper.exoPlayer
                if (player != null) {
                    // The helper's listener is removed before release so no callback arrives
                    // during teardown, and the view is detached so it does not keep the released
                    // player.
                    player.removeListener(helper.playerListener)
                    player.release()
                    helper.exoPlayer = null
                    helper.binding?.playerView?.setPlayer(null)
                }
                // The companion state is cleared only here on the Exo path, and only while a
                // helper exists.
                resetPlaybackState()
                helper.binding?.playerView?.adViewGroup?.removeAllViews()
            }
        }
    }

    fun setTitle(title: String?) {
        if (isDefaultPlayer()) {
            ijkBinding.ijkController.videoTitle.text = title
        } else {
            playerViewModel.playerState?.titleView?.text = title
        }
    }

    final override fun onInfoClick() {
        showStreamInfo()
    }

    /**
     * IJK shows its controller for its default timeout; Exo shows the controller and moves focus
     * to play/pause for remote navigation.
     */
    fun focusOnController() {
        if (isDefaultPlayer()) {
            val videoView = ijkBinding.mVideoView
            videoView.showController(videoView.defaultTimeout)
        } else {
            exoBinding.playerView.showController()
            playerViewModel.playerState?.playPauseButton?.requestFocus()
        }
    }

    /**
     * The toast always shows, since the message is a non-empty constant, and the shared error
     * handler is then notified.
     */
    fun showUnsupportedFile() {
        val message = "file not supported"
        if (message.isNotEmpty()) {
            ToastHelper.make(3000, 3, this, message).show()
        }
        PlayerErrorHandler.onError()
    }

    /**
     * autoEnterPip true only refreshes the PiP parameters, which is used while already in PiP.
     * False asks the system to enter PiP now. playing true shows the play icon, for a paused player.
     */
    fun updatePipActions(playing: Boolean, autoEnterPip: Boolean) {
        val sdkInt = Build.VERSION.SDK_INT
        val actions = try {
            // Below API 26 the method returns before hiding the controls, since PiP parameters and
            // RemoteAction need API 26.
            if (sdkInt < 26) return
            hideControls()
            ArrayList<RemoteAction>()
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        try {
            // The PendingIntent is immutable; PipActionReceiver reacts to its action, and the
            // matching IntentFilter is registered on entering PiP.
            val intent = Intent(mediaControlAction).putExtra(controlTypeKey, controlType)
            val playPauseIntent: PendingIntent = if (sdkInt >= 26) {
                PendingIntent.getBroadcast(this, pipRequestCode, intent, PendingIntent.FLAG_IMMUTABLE)
            } else {
                PendingIntent.getBroadcast(this, pipRequestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            }
            val icon = Icon.createWithResource(
                this,
                if (playing) R.drawable.ic_play else R.drawable.ic_pause
            )
            actions.add(RemoteAction(icon, "play pause", "Play", playPauseIntent))
            // The aspect ratio follows the current root view size, so a 1920x1080 root gives
            // 1920/1080 (16:9). An out-of-range ratio makes the system call throw, and the catch
            // below only logs it.
            val rational = if (isDefaultPlayer()) {
                Rational(ijkBinding.root.width, ijkBinding.root.height)
            } else {
                Rational(exoBinding.root.width, exoBinding.root.height)
            }
            // From API 31 the builder also passes through PipCompat.configure and gets an empty
            // source rect hint.
            val builder = if (sdkInt >= 31) {
                PipCompat.configure(PictureInPictureParams.Builder().setAspectRatio(rational))
                    .setSourceRectHint(Rect()).setActions(actions)
            } else {
                PictureInPictureParams.Builder().setAspectRatio(rational).setActions(actions)
            }
            if (autoEnterPip) {
                setPictureInPictureParams(builder.build())
            } else {
                enterPictureInPictureMode(builder.build())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    final override fun onTracks() {
        if (isDefaultPlayer()) {
            ijkBinding.mVideoView.showTracksDialog()
        } else {
            val player = playerViewModel.playerState?.exoPlayer
            // trackDialogShown blocks a second track dialog. It stays true until something else
            // clears it, and is set only when the dialog will have content.
            if (player != null && !trackDialogShown) {
                // The dialog is shown and the guard set only when the player has tracks to list.
                if (TrackSelectionDialog.willHaveContent(player)) {
                    trackDialogShown = true
                    TrackSelectionDialog.createForPlayer(player, TrackDialogDismissListener(this)).show(supportFragmentManager, null)
                }
            }
        }
    }

    /**
     * Checks the picture-in-picture app-op for this package; if allowed it enters PiP with a
     * play/pause action, if denied it opens the system PiP settings for this app, and below API 26
     * it shows a toast and resumes.
     */
    final override fun onPipMode() {
        val manager = getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val sdkInt = Build.VERSION.SDK_INT
        // Below API 26 this is always false, and the else branch further down handles that case.
        val allowed = sdkInt >= 26 && (if (sdkInt >= 29) {
            manager.unsafeCheckOpNoThrow("android:picture_in_picture", Process.myUid(), packageName) == AppOpsManager.MODE_ALLOWED
        } else {
            manager.checkOpNoThrow("android:picture_in_picture", Process.myUid(), packageName) == AppOpsManager.MODE_ALLOWED
        })
        if (sdkInt >= 26) {
            if (allowed) {
                hideControls()
                if (isDefaultPlayer()) {
                    // The playing argument is the inverse of isPlaying, so a paused player gets
                    // the play icon and a playing one the pause icon.
                    updatePipActions(!ijkBinding.mVideoView.isPlaying, false)
                } else {
                    playerViewModel.playerState?.exoPlayer?.let {
                        updatePipActions(!it.isPlaying, false)
                    }
                }
            } else {
                startActivity(
                    Intent(
                        "android.settings.PICTURE_IN_PICTURE_SETTINGS",
                        Uri.parse("package:$packageName")
                    )
                )
            }
        } else {
            Toast.makeText(this, "Feature Not Supported!!", Toast.LENGTH_SHORT).show()
            // A toast is shown and playback resumes instead, since this release cannot enter PiP.
            startPlayback()
        }
    }

    /**
     * Pauses before the dialog opens; a chosen position seeks the active engine and then resumes.
     * The IJK view takes an Int, so the position is narrowed there.
     */
    final override fun onJumpToTime() {
        pausePlayback()
        dialogManager.showJumpToTimeDialog(this, object : JumpTimeListener {
            override fun onTimeSelected(position: Long) {
                if (isDefaultPlayer()) {
                    ijkBinding.mVideoView.seekTo(position.toInt())
                } else {
                    playerViewModel.playerState?.exoPlayer?.seekTo(position)
                }
                startPlayback()
            }
        })
    }

    final override fun onOrientation() {
        // Portrait switches to sensor landscape; any other state switches to sensor portrait.
        requestedOrientation = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        } else {
            android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
    }

    /**
     * Speed changes coming from the controller are handed to the subclass's applySpeed.
     */
    final override fun onSpeedChanged(speed: Int) {
        applySpeed(speed)
    }

    /**
     * With a timer already set, the user is asked to cancel it; otherwise a new timer is scheduled
     * for the chosen minutes.
     */
    final override fun onSleepTimer() {
        if (sleepTimer != null) {
            dialogManager.showConfirmationDialog(
                this,
                getString(R.string.timer_already_set_error),
                object : ConfirmationListener {
                    override fun onConfirm() {
                        try {
                            // Cancelling the timer and nulling the field lets the next call offer
                            // a new timer.
                            sleepTimer?.cancel()
                            sleepTimer = null
                            val message = getString(R.string.sleep_timer_cancel_success_message)
                            if (!message.isNullOrEmpty()) {
                                ToastHelper.make(3000, 1, AppActivity.getInstance(), message).show()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onCancel() {}
                })
        } else {
            dialogManager.showSleepTimerDialog(this, object : SleepTimerListener {
                override fun onMinutesSelected(minutes: Int) {
                    // java.util.Timer runs SleepTimerTask on its own background thread, not the
                    // main thread. The delay is minutes * 60 computed as Int and then widened by
                    // 1000L, so 30 minutes becomes 1,800,000 ms.
                    sleepTimer = Timer()
                    val task = SleepTimerTask(this@BasePlayerActivity)
                    sleepTimer?.schedule(task, minutes * 60 * 1000L)
                    // Playback is resumed because the dialog may have been opened from a paused
                    // state.
                    startPlayback()
                    val message = getString(R.string.sleep_timer_set_message)
                    if (!message.isNullOrEmpty()) {
                        ToastHelper.showAppToast(3000, 1, message)
                    }
                }
            })
        }
    }

    /**
     * On the Exo path, Enter or DPAD center on a live stream with the controller hidden opens the
     * channel list; the event still goes to super, so onKeyDown and onKeyUp also see it.
     */
    final override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (!isDefaultPlayer()) {
            val keyCode = event?.keyCode
            if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) && !isControlsVisible() && streamType == "live") {
                showChannelList()
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Reads the active engine's position (0 when none) and routes it by stream type: "type_video"
     * and "type_audio" go to the subclass's seekTo, "live" and "radio" to saveLiveProgress, series
     * outside playlist mode to saveEpisodeProgress, and anything else to saveStreamProgress.
     */
    final override fun saveProgress(finish: Boolean) {
        var position = 0L
        if (isDefaultPlayer()) {
            val current: Int? = ijkBinding.mVideoView.currentPosition
            if (current != null) {
                try {
                    position = current.toLong()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            playerViewModel.playerState?.exoPlayer?.let {
                position = it.currentPosition
            }
        }
        if (streamType != "type_video" && streamType != "type_audio") {
            if (streamType != "live" && streamType != "radio") {
                if (streamType == "series" && !AppUtils.isPlaylistMode()) {
                    // Values are copied into locals before launch, so the coroutine saves what was
                    // current at this call even if the shared fields change before it runs.
                    val model = playerViewModel
                    val playAuto = autoPlay
                    val stream = currentStream
                    val episode = currentEpisode
                    model.viewModelScope.launch {
                        model.saveEpisodeProgress(playAuto, position, episode, finish, stream)
                    }
                } else {
                    val model = playerViewModel
                    val playAuto = autoPlay
                    val stream = currentStream
                    model.viewModelScope.launch {
                        model.saveStreamProgress(playAuto, position, stream, finish)
                    }
                }
            } else {
                val model = playerViewModel
                val stream = currentStream
                model.viewModelScope.launch {
                    model.saveLiveProgress(position, stream, finish)
                }
            }
        } else {
            seekTo(position, finish)
        }
    }

    final override fun onRefreshClick() {
        refreshPlayback()
    }

    final override fun onChannelListClick() {
        showChannelList()
    }

    /**
     * An empty or null url does nothing. On Exo with redirect checking on (the default), the view
     * model resolves the url and the result arrives through the redirectedUrl observer set up in
     * setupPlayer, so this returns. Otherwise the url is parsed and played directly.
     */
    fun playOrCast(url: String?) {
        if (url.isNullOrEmpty()) return
        if (!isDefaultPlayer()) {
            val redirectionEnabled = PreferenceStore.prefs?.getBoolean("isRedirectionCastEnable", true) ?: true
            if (redirectionEnabled) {
                val model = playerViewModel
                model.viewModelScope.launch {
                    model.checkRedirection(url)
                }
                return
            }
        }
        playMedia(url, 3, null)
    }

    /**
     * AudioManager loss codes are negative, so any loss, transient or duck pauses the ExoPlayer; a
     * gain does not resume it, and the IJK view is not paused here.
     */
    final override fun onAudioFocusChange(focusChange: Int) {
        if (focusChange <= 0) {
            playerViewModel.playerState?.exoPlayer?.pause()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (isDefaultPlayer()) {
            val videoView = ijkBinding.mVideoView
            // These buttons are hidden in portrait, and nothing here shows them again on return
            // to landscape.
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                videoView.binding?.ijkController?.let { controller ->
                    hideView(controller.exoRew, true)
                    hideView(controller.exoFfwd, true)
                    hideView(controller.unLockButton, true)
                    hideView(controller.exoSubtitle, true)
                    hideView(controller.tvHwSw, true)
                    hideView(controller.buttonEpg, true)
                }
            }
        } else {
            // Same as the IJK branch but using the helper's view references; hwSwText may be
            // absent, hence the null-safe call.
            val helper = playerViewModel.playerState
            if (helper != null && newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                hideView(helper.rewindButton, true)
                hideView(helper.fastForwardButton, true)
                hideView(helper.unlockButton, true)
                hideView(helper.subtitleButton, true)
                helper.hwSwText?.let { hideView(it, true) }
                hideView(helper.epgButton, true)
            }
        }
    }

    /**
     * The window is set to a translucent status bar, and from API 28 content may extend into the
     * short-edge display cutout; AppState is marked as having the player open.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        if (Build.VERSION.SDK_INT >= 28) {
            window.attributes.layoutInDisplayCutoutMode = android.view.WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        AppState.isPlayerClosed = false
    }

    /**
     * Audio focus requested in onResume is abandoned with the same helper as listener, then the
     * engine is paused and released, and any sleep timer is cancelled.
     */
    override fun onDestroy() {
        super.onDestroy()
        playerViewModel.playerState?.let { helper ->
            helper.audioManager?.abandonAudioFocus(helper)
        }
        pausePlayback()
        releasePlayer()
        sleepTimer?.cancel()
    }

    /**
     * Each branch either acts and leaves handled true or clears it; any unhandled key falls
     * through to super so the system default still applies.
     */
    final override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        var handled = true
        when (keyCode) {
            // Space, headset hook and media play/pause all toggle; on Exo this clicks the
            // play/pause button and shows the controller with focus on it.
            KeyEvent.KEYCODE_SPACE, KeyEvent.KEYCODE_HEADSETHOOK, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_MEDIA_PLAY -> {
                if (isDefaultPlayer()) {
                    ijkBinding.mVideoView.togglePlayPause()
                } else {
                    playerViewModel.playerState?.playPauseButton?.performClick()
                    playerViewModel.playerState?.playPauseButton?.requestFocus()
                    focusOnController()
                }
            }
            KeyEvent.KEYCODE_MENU -> showChannelList()
            KeyEvent.KEYCODE_MEDIA_STOP, KeyEvent.KEYCODE_MEDIA_PAUSE -> pausePlayback()
            KeyEvent.KEYCODE_MEDIA_REWIND, KeyEvent.KEYCODE_MEDIA_STEP_BACKWARD -> {
                if (isDefaultPlayer()) {
                    ijkBinding.ijkController.exoRew.performClick()
                } else {
                    playerViewModel.playerState?.rewindButton?.performClick()
                }
            }
            KeyEvent.KEYCODE_MEDIA_FAST_FORWARD, KeyEvent.KEYCODE_MEDIA_SKIP_FORWARD, KeyEvent.KEYCODE_MEDIA_STEP_FORWARD -> {
                if (isDefaultPlayer()) {
                    ijkBinding.ijkController.exoFfwd.performClick()
                } else {
                    playerViewModel.playerState?.fastForwardButton?.performClick()
                }
            }
            // Channel up and down move between items for every type except movies, where the key
            // is passed on.
            KeyEvent.KEYCODE_CHANNEL_UP -> {
                if ("movie" != streamType) {
                    playNext()
                } else {
                    handled = false
                }
            }
            KeyEvent.KEYCODE_CHANNEL_DOWN -> {
                if ("movie" != streamType) {
                    playPrevious()
                } else {
                    handled = false
                }
            }
            // digit keys 0-9 build the channel number for live streams
            in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9 -> {
                if (streamType == "live") {
                    // The digit is keyCode minus KEYCODE_0, so KEYCODE_7 appends 7; pressing 1
                    // then 2 shows "12".
                    channelInputBuffer.append(keyCode - KeyEvent.KEYCODE_0)
                    hideControls()
                    showView(ijkBinding.tvChannelZapping, true)
                    // Removes every pending handler message, of any code, including an earlier
                    // msgClearChannelInput, before the subclass is told a digit was entered.
                    handler.removeCallbacksAndMessages(null)
                    ijkBinding.tvChannelZapping.text = channelInputBuffer
                    onChannelNumberEntered()
                } else {
                    handled = false
                }
            }
            // On live streams up goes to the previous channel and down to the next; on other types
            // a hidden controller is shown, and with a visible controller the key is passed on so
            // focus can move.
            KeyEvent.KEYCODE_DPAD_UP -> {
                if (streamType == "live") {
                    playPrevious()
                } else if (!isControlsVisible()) {
                    focusOnController()
                } else {
                    handled = false
                }
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                if (streamType == "live") {
                    playNext()
                } else if (!isControlsVisible()) {
                    focusOnController()
                } else {
                    handled = false
                }
            }
            // With the IJK controller visible, the controller is shown again to keep it up while
            // the key is passed on; with controls hidden on a non-live stream, left steps backward
            // (right steps forward in the next branch).
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (isDefaultPlayer() && isControlsVisible()) {
                    focusOnController()
                }
                if (!isControlsVisible() && streamType != "live") {
                    if (isDefaultPlayer()) {
                        ijkBinding.mVideoView.seekStep(true)
                    } else {
                        playerViewModel.playerState?.rewindButton?.performClick()
                    }
                } else {
                    handled = false
                }
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (isDefaultPlayer() && isControlsVisible()) {
                    focusOnController()
                }
                if (!isControlsVisible() && streamType != "live") {
                    if (isDefaultPlayer()) {
                        ijkBinding.mVideoView.seekStep(false)
                    } else {
                        playerViewModel.playerState?.fastForwardButton?.performClick()
                    }
                } else {
                    handled = false
                }
            }
            else -> handled = false
        }
        return if (!handled) super.onKeyDown(keyCode, event) else handled
    }

    /**
     * Only Enter and DPAD center are handled. On live IJK a hidden controller opens the channel
     * list; on non-live streams a hidden controller is shown; both cases consume the key.
     */
    final override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        val handled: Boolean
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            if (streamType == "live") {
                if (isDefaultPlayer()) {
                    if (!isControlsVisible()) {
                        showChannelList()
                    }
                    handled = true
                } else {
                    val fragment = channelListFragment
                    // On the live exo path the key is passed on unless channelListFragment passes
                    // both checks, in which case the controls are hidden and the key is consumed.
                    if (fragment == null || !fragment.isAdded) {
                        handled = false
                    } else if (fragment.isRemoving) {
                        handled = false
                    } else {
                        hideControls()
                        handled = true
                    }
                }
            } else {
                if (!isControlsVisible()) {
                    focusOnController()
                }
                handled = true
            }
        } else {
            handled = false
        }
        return if (!handled) super.onKeyUp(keyCode, event) else handled
    }

    /**
     * Audio-only streams keep playing in the background. Entering PiP also causes onPause, so
     * onPictureInPictureModeChanged starts playback again after this pause.
     */
    override fun onPause() {
        super.onPause()
        if (streamType != "type_audio") {
            pausePlayback()
        }
    }

    /**
     * On entering PiP the controls are hidden, the receiver for the PiP play/pause action is
     * registered, the Exo controller is switched off and playback restarts; on leaving, the
     * controller comes back and the receiver is unregistered.
     */
    final override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        if (isInPictureInPictureMode) {
            hideControls()
            val receiver = PipActionReceiver()
            pipReceiver = receiver
            registerReceiver(receiver, IntentFilter(mediaControlAction))
            hideControls()
            if (!isDefaultPlayer()) {
                exoBinding.playerView.useController = false
            }
            startPlayback()
        } else {
            if (!isDefaultPlayer()) {
                exoBinding.playerView.useController = true
            }
            val receiver = pipReceiver
            if (receiver != null) {
                unregisterReceiver(receiver)
                pipReceiver = null
            }
        }
    }

    /**
     * Refreshes the active controller and focuses play/pause. On Exo it also resumes the player
     * view and requests music audio focus, with the helper rather than this activity as the focus
     * listener.
     */
    final override fun onResume() {
        super.onResume()
        if (isDefaultPlayer()) {
            ijkBinding.mVideoView.refreshControllerState()
        } else {
            playerViewModel.playerState?.refreshControllerState()
        }
        if (isDefaultPlayer()) {
            ijkBinding.ijkController.exoPlayPause.isFocusable = true
            ijkBinding.ijkController.exoPlayPause.requestFocus()
        } else {
            playerViewModel.playerState?.playPauseButton?.isFocusable = true
            playerViewModel.playerState?.playPauseButton?.requestFocus()
        }
        if (!isDefaultPlayer()) {
            playerViewModel.playerState?.let { helper ->
                helper.binding?.playerView?.onResume()
                if (helper.audioManager == null) {
                    helper.audioManager = helper.activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                }
                helper.audioManager?.requestAudioFocus(helper, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                helper.playPauseButton?.isFocusable = true
                helper.playPauseButton?.requestFocus()
            }
        }
    }

    final override fun onStop() {
        super.onStop()
        if (streamType != "type_audio") {
            pausePlayback()
        }
    }

    /**
     * Only calls super, so leaving the app does not enter PiP; PiP starts only through onPipMode.
     */
    final override fun onUserLeaveHint() {
        super.onUserLeaveHint()
    }

    /**
     * System bars are hidden again each time the window regains focus, as after a dialog closes.
     * API 30+ uses the insets controller with swipe to reveal, and older versions use window
     * flags.
     */
    final override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            try {
                if (Build.VERSION.SDK_INT >= 30) {
                    val controller = androidx.core.view.ViewCompat.getWindowInsetsController(window.decorView)
                    if (controller != null) {
                        controller.systemBarsBehavior =
                            androidx.core.view.WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                        controller.hide(7)
                    }
                } else {
                    window.setFlags(
                        android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN
                    )
                    window.addFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                    window.decorView.systemUiVisibility = 5122
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * A tap hides visible controls; on a locked IJK player it shows and focuses the lock button;
     * otherwise it saves progress with finish set to true.
     */
    fun onScreenTap() {
        if (isControlsVisible()) {
            hideControls()
        } else if (isDefaultPlayer() && ijkBinding.mVideoView.isLocked) {
            showView(ijkBinding.lockButton, true)
            ijkBinding.lockButton.requestFocus()
        } else {
            saveProgress(true)
        }
    }

    /**
     * Builds the feature list from the stream type and device: live streams get no Speed or Jump,
     * TVs no Lock, Orientation only for "type_video", and PiP only from API 26 when "lockLol" is
     * true (the default). For a live stream on an API 30 TV with default prefs the list is
     * SleepTimer, Tracks, PIPMode.
     */
    final override fun onMoreFeaturesClick() {
        hideControls()
        val type = streamType
        val dialog = dialogManager.createDialog(this, R.layout.more_features)
        dialog.window?.setDimAmount(0.3f)
        val recyclerView = dialog.findViewById<RecyclerView>(R.id.recyclerView)
        val backView = dialog.findViewById<ImageView>(R.id.ivBack)
        backView?.setOnClickListener(DialogCloseClickListener(dialog, 0))
        // Phones get a single-column list; TVs and tablets get a grid of 4 columns.
        recyclerView?.layoutManager =
            if (!AppUtils.isTv(this) && !AppUtils.isTablet(this)) LinearLayoutManager(this) else GridLayoutManager(this, 4)
        if (recyclerView != null) {
            val list = ArrayList<StaticItemModel>()
            if (type != "live") {
                list.add(StaticItemModel(MoreFeatureType.Speed, R.string.speed, R.drawable.speed_icon))
            }
            list.add(StaticItemModel(MoreFeatureType.SleepTimer, R.string.sleep_timer, R.drawable.timer_icon))
            if (!AppUtils.isTv(this)) {
                list.add(StaticItemModel(MoreFeatureType.Lock, R.string.lock, R.drawable.lock_open_icon))
            }
            list.add(StaticItemModel(MoreFeatureType.Tracks, R.string.tracks, R.drawable.ic_setting_white))
            if (type == "type_video") {
                list.add(
                    StaticItemModel(MoreFeatureType.Orientation, R.string.orientation, R.drawable.orientation_icon)
                )
            }
            if (type != "live") {
                list.add(StaticItemModel(MoreFeatureType.Jump, R.string.jump_to_time, R.drawable.ic_jump))
            }
            if (Build.VERSION.SDK_INT >= 26) {
                val pipEnabled = PreferenceStore.prefs?.getBoolean("lockLol", true) ?: true
                if (pipEnabled) {
                    list.add(StaticItemModel(MoreFeatureType.PIPMode, R.string.pip_mode, R.drawable.pip_icon))
                }
            }
            recyclerView.adapter = MoreFeaturesAdapter(this, list, MoreFeaturesItemListener(this, dialog))
        }
        // The dialog fills the screen on a transparent background, so only the 0.3 dim shows
        // behind the list.
        dialog.window?.setLayout(
            android.view.WindowManager.LayoutParams.MATCH_PARENT,
            android.view.WindowManager.LayoutParams.MATCH_PARENT
        )
        dialog.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        dialog.show()
    }

    final override fun onSubtitleClick() {
        playerViewModel.playerState?.onSubtitleClick()
    }

    /**
     * Hides whichever engine's controller is active.
     */
    fun hideControls() {
        if (isDefaultPlayer()) {
            ijkBinding.mVideoView.hideController()
        } else {
            exoBinding.playerView.hideController()
        }
    }

    /**
     * On Exo only a fully shown controller counts, so one still fading in or out reads as hidden.
     */
    fun isControlsVisible(): Boolean {
        return if (isDefaultPlayer()) {
            ijkBinding.ijkController.playerControllerView.visibility == View.VISIBLE
        } else {
            exoBinding.playerView.isControllerFullyVisible
        }
    }

    /**
     * Shows the controller, then clicks the next button so the navigation logic stays in that
     * button's listener.
     */
    fun playNext() {
        focusOnController()
        if (isDefaultPlayer()) {
            ijkBinding.ijkController.nextBtn.performClick()
        } else {
            playerViewModel.playerState?.nextButton?.performClick()
        }
    }

    final override fun onEpgClick() {
        showEpg()
    }

    /**
     * Called from saveProgress for "type_video" and "type_audio" streams with the current position
     * and the finish flag as play.
     */
    abstract fun seekTo(position: Long, play: Boolean)

    /**
     * Called for the Menu key, the channel list button, and Enter on live streams with the
     * controls hidden.
     */
    abstract fun showChannelList()

    /**
     * Called after each digit is appended to channelInputBuffer on live streams.
     */
    abstract fun onChannelNumberEntered()

    abstract fun showEpg()

    abstract fun showStreamInfo()

    /**
     * Called when the controller's refresh button is clicked.
     */
    abstract fun refreshPlayback()

    /**
     * Receives integer speed changes from the controller through onSpeedChanged.
     */
    abstract fun applySpeed(speed: Int)

    /**
     * Handles the PiP play/pause action: it toggles the active engine and refreshes the actions
     * with autoEnterPip true, so only the parameters change. After a pause it passes true so the
     * icon shows play.
     */
    inner class PipActionReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return
            if (mediaControlAction == intent.action) {
                if (isDefaultPlayer()) {
                    val videoView = ijkBinding.mVideoView
                    if (videoView.isPlaying) {
                        videoView.pause()
                        updatePipActions(true, true)
                    } else {
                        videoView.start()
                        updatePipActions(false, true)
                    }
                } else {
                    playerViewModel.playerState?.exoPlayer?.let { player ->
                        if (player.isPlaying) {
                            player.pause()
                            updatePipActions(true, true)
                        } else {
                            player.play()
                            updatePipActions(false, true)
                        }
                    }
                }
            }
        }
    }
}
