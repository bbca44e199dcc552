package com.velbevel.devplayer.players.exo

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.dialog.DialogUtils
import app.ui.dialogs.AutoPlayDialogBindingInflater
import app.ui.dialogs.LiveCatDialogFragment
import com.play66.tean.R
import com.squareup.picasso.Picasso
import com.velbevel.devplayer.activities.ExternalPlayerActivity
import com.velbevel.devplayer.activities.PlayerHelper
import com.velbevel.devplayer.models.StreamDataModel
import database.StreamDataBase
import helpers.PopUpHelper
import player.ui.MediaInfoAction
import prefs.PreferenceStore
import utils.PlayerUtils
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The player screen. The intent (or utils.PlayerUtils through the shared state) gives the stream,
 * its type ("movie", "series", "live", "radio", "catchup", or "type_video"/"type_audio" for a local
 * file) and its URL. The player chosen for the type in the player selection picks the engine:
 * "Native Player" is ExoPlayer, "Default Player" the ijk player, MX and VLC get the stream through
 * ExternalPlayerActivity and any other app directly.
 */
class StreamLiveExoIJKPlayerActivity : BasePlayerActivity(), LiveCatDialogFragment.StreamChangeListener {

    private val zapRunnable = Runnable { zapToEnteredChannel() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dialogManager = DialogUtils
        PlayerErrorHandler.activity = WeakReference(this)
        intent.getStringExtra("type")?.let { streamType = it }
        intent.getParcelableExtra<StreamDataModel>("model")?.let { currentStream = it }
        val url = intent.getStringExtra("url") ?: currentStream?.let { urlOf(it) }
        playerName = chosenPlayer()
        if (playerName != "Native Player" && !isDefaultPlayer()) {
            val handler = if ("vlc" in playerName) "vlc" else if ("mxtech" in playerName) "mx" else null
            if (handler != null) {
                startActivity(Intent(this, ExternalPlayerActivity::class.java).putExtra("url", url).putExtra("player_type", handler))
            } else try {
                // A player the user added gets the stream directly, on its own package.
                startActivity(Intent(Intent.ACTION_VIEW).setPackage(playerName).setDataAndTypeAndNormalize(Uri.parse(url ?: ""), "video/*"))
            } catch (e: ActivityNotFoundException) {
                PlayerHelper.showPlayerError()
            }
            finish()
            return
        }
        setContentView(if (isDefaultPlayer()) ijkBinding.root else exoBinding.root)
        setupPlayer()
        play(url)
    }

    /** The player chosen for this stream type; local files always play in the app. */
    private fun chosenPlayer(): String {
        val key = when (streamType) {
            "type_video", "type_audio" -> return "Native Player"
            "live", "radio" -> "live_player_package_name"
            "series" -> "series_player_package_name"
            "catchup" -> "catchup_player_package_name"
            else -> "Movie_player_package_name"
        }
        return PreferenceStore.getString(key, "Native Player")
    }

    /** The URL of a stream of the current type; an episode's own for a series. */
    private fun urlOf(stream: StreamDataModel): String {
        val episode = currentEpisode
        return if (streamType == "series" && episode != null) {
            PlayerUtils.streamUrl(stream, episode.id, "series", episode.containerExtension)
        } else {
            PlayerUtils.streamUrl(stream, stream.streamId, streamType)
        }
    }

    private fun play(url: String?) {
        if (url.isNullOrEmpty()) return
        currentPlayingUrl = url
        setTitle(if (streamType == "series") currentEpisode?.title ?: currentStream?.name else currentStream?.name)
        val logo = findViewById<ImageView>(R.id.exoChannelLogo)
        val icon = currentStream?.streamIcon
        logo?.let { if (icon.isNullOrEmpty()) it.setImageDrawable(null) else Picasso.get().load(icon).into(it) }
        savedSeekTime = resumePosition(url)
        if (streamType == "type_video" || streamType == "type_audio") {
            playMedia(url, if (url.startsWith("/")) 1 else 3, null)
        } else {
            playOrCast(url)
        }
        if (streamType == "live") updateEpg()
    }

    /** Where to resume: the saved position when resuming is on (live streams start live). */
    private fun resumePosition(url: String): Long {
        if (!PreferenceStore.getBoolean("resumeEnable", true)) return 0L
        return when (streamType) {
            "type_video", "type_audio" -> PreferenceStore.prefs?.getLong(url, 0L) ?: 0L
            "movie" -> playerViewModel.savedPosition(currentStream?.streamId, "movie")
            "series" -> playerViewModel.savedPosition(currentEpisode?.id, "series")
            else -> 0L
        }
    }

    /** The item [offset] places away: the episode of a series, otherwise the stream in the list. */
    fun playAdjacent(offset: Int) {
        if (streamType == "series" && episodeList.isNotEmpty()) {
            val index = episodeList.indexOfFirst { it.id == currentEpisode?.id } + offset
            val episode = episodeList.getOrNull(index) ?: return
            saveProgress(false)
            currentEpisode = episode
        } else {
            if (streamList.isEmpty()) return
            val index = streamList.indexOfFirst { it.streamId == currentStream?.streamId } + offset
            // Channels go round; movies stop at either end.
            val next = if (streamType == "live" || streamType == "radio") {
                streamList[Math.floorMod(index, streamList.size)]
            } else {
                streamList.getOrNull(index) ?: return
            }
            saveProgress(false)
            currentStream = next
        }
        autoPlay = false
        currentStream?.let { play(urlOf(it)) }
    }

    private fun hasNext(): Boolean = if (streamType == "series") {
        episodeList.indexOfFirst { it.id == currentEpisode?.id } in 0 until episodeList.size - 1
    } else {
        streamList.indexOfFirst { it.streamId == currentStream?.streamId } in 0 until streamList.size - 1
    }

    /**
     * The end of a movie or episode: with auto-play-next on and a next item, the prompt counts down
     * to it; otherwise the progress is saved and the player closes.
     */
    fun onPlaybackEnded() {
        autoPlay = true
        val autoPlayNext = when (streamType) {
            "movie" -> PreferenceStore.getBoolean("auto_play_next_movies", false)
            "series" -> PreferenceStore.getBoolean("auto_play_next_series", true)
            else -> false
        }
        if (autoPlayNext && hasNext()) showAutoPlayDialog() else saveProgress(true)
    }

    private fun showAutoPlayDialog() {
        val next = if (streamType == "series") {
            episodeList[episodeList.indexOfFirst { it.id == currentEpisode?.id } + 1].title
        } else {
            streamList[streamList.indexOfFirst { it.streamId == currentStream?.streamId } + 1].name
        }
        val binding = AutoPlayDialogBindingInflater(layoutInflater, null, false)
        val dialog = Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        dialog.setContentView(binding.root)
        binding.tvTitle.text = next
        currentStream?.streamIcon?.takeIf { it.isNotEmpty() }?.let { Picasso.get().load(it).into(binding.ivBackdrop) }
        val countdown = object : CountDownTimer(AUTO_PLAY_DELAY, 100) {
            override fun onTick(millisUntilFinished: Long) {
                binding.fabButton.progress = 1f - millisUntilFinished.toFloat() / AUTO_PLAY_DELAY
            }

            override fun onFinish() {
                dialog.dismiss()
                playAdjacent(1)
            }
        }
        for (view in listOf(binding.fabButton, binding.fabParentView)) {
            view.setOnClickListener {
                countdown.cancel()
                dialog.dismiss()
                playAdjacent(1)
            }
        }
        binding.root.findViewById<View>(R.id.cancelAutoPlay)?.setOnClickListener { dialog.cancel() }
        dialog.setOnCancelListener {
            countdown.cancel()
            saveProgress(true)
        }
        dialog.show()
        binding.fabButton.requestFocus()
        countdown.start()
    }

    /** Back unlocks locked controls first; otherwise the progress is saved and the player closes. */
    override fun onBackPressed() {
        val helper = playerViewModel.playerState
        when {
            isDefaultPlayer() && ijkBinding.mVideoView.isLocked -> ijkBinding.mVideoView.unlockControls()
            !isDefaultPlayer() && helper?.isLocked == true -> helper.lockControls()
            else -> saveProgress(true)
        }
    }

    /** A local file's position is kept under its address; [play] true closes the player after. */
    override fun seekTo(position: Long, play: Boolean) {
        currentPlayingUrl?.let { PreferenceStore.editor?.putLong(it, position)?.apply() }
        if (play) finish()
    }

    override fun showChannelList() {
        if (streamType != "live" || channelListFragment?.isAdded == true) return
        val fragment = LiveCatDialogFragment()
        fragment.popUpHelper = PopUpHelper()
        channelListFragment = fragment
        fragment.show(supportFragmentManager, "channel_list")
    }

    /** The typed channel number is taken 2 s after the last digit. */
    override fun onChannelNumberEntered() {
        handler.postDelayed(zapRunnable, 2000)
    }

    private fun zapToEnteredChannel() {
        val number = channelInputBuffer.toString().toIntOrNull()
        handler.sendEmptyMessage(msgClearChannelInput)
        val stream = number?.let { streamList.getOrNull(it - 1) } ?: return
        currentStream = stream
        play(urlOf(stream))
    }

    override fun onStreamsUpdated() {
        currentStream?.let { play(urlOf(it)) }
    }

    /** Shows or hides the guide row of the live controls. */
    override fun showEpg() {
        val layout = findViewById<View>(R.id.epgLayout) ?: return
        layout.visibility = if (layout.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        updateEpg()
    }

    /** Fills the guide row with the channel's programme now and the one after it. */
    private fun updateEpg() {
        val names = listOf(R.id.tvCurrentProgramName, R.id.tvNextChannelName).map { findViewById<TextView>(it) }
        val times = listOf(R.id.tvCurrentProgramTime, R.id.tvNextChannelTime).map { findViewById<TextView>(it) }
        (names + times).forEach { it?.text = "" }
        val channel = currentStream?.epgChannelId?.takeIf { it.isNotEmpty() } ?: return
        val now = System.currentTimeMillis()
        val format = SimpleDateFormat(PreferenceStore.getString("time_format", "hh:mm a"), Locale.getDefault())
        StreamDataBase(this).readableDatabase.rawQuery(
            "SELECT title, start, stop FROM epg WHERE channel_id=? AND stop>? ORDER BY start LIMIT 2",
            arrayOf(channel, now.toString())
        ).use { cursor ->
            var row = 0
            while (cursor.moveToNext()) {
                val start = cursor.getLong(1)
                val stop = cursor.getLong(2)
                names[row]?.text = cursor.getString(0)
                times[row]?.text = "${format.format(Date(start))} - ${format.format(Date(stop))}"
                if (row == 0 && stop > start) {
                    findViewById<ProgressBar>(R.id.progressBarLine)?.progress =
                        ((now - start) * 100 / (stop - start)).toInt().coerceIn(0, 100)
                }
                row++
            }
        }
    }

    /** The stream's name and its video and audio formats. */
    override fun showStreamInfo() {
        if (isDefaultPlayer()) return MediaInfoAction(ijkBinding.mVideoView).invoke(ijkBinding.root)
        val player = playerViewModel.playerState?.exoPlayer
        val lines = listOfNotNull(
            currentStream?.name,
            player?.videoFormat?.let {
                "${getString(R.string.TrackType_video)}: ${it.sampleMimeType} ${it.width} x ${it.height}"
            },
            player?.audioFormat?.let {
                "${getString(R.string.TrackType_audio)}: ${it.sampleMimeType} ${it.sampleRate} Hz"
            }
        )
        AlertDialog.Builder(this)
            .setTitle(R.string.media_information)
            .setMessage(lines.joinToString("\n"))
            .setNegativeButton(R.string.close, null)
            .show()
    }

    override fun refreshPlayback() {
        retryCount = 0
        play(currentPlayingUrl)
    }

    /** [speed] in percent, 100 being normal speed. */
    override fun applySpeed(speed: Int) {
        val factor = speed / 100f
        playerViewModel.speed = factor
        if (isDefaultPlayer()) {
            ijkBinding.mVideoView.setPlayingSpeed(factor)
        } else {
            playerViewModel.playerState?.exoPlayer?.setPlaybackSpeed(factor)
        }
    }

    companion object {
        const val AUTO_PLAY_DELAY = 10000L
    }
}
