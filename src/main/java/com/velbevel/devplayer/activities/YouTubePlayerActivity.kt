/*
 * Shows a full-screen YouTube player for the trailer passed in the intent and starts it once the
 * player is ready; without a trailer the screen closes before any layout is set.
 */
package com.velbevel.devplayer.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener

/** Plays the trailer named by the "youtube_trailer" extra full screen; without one it closes. */
class YouTubePlayerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val trailer = intent.getStringExtra("youtube_trailer")
        if (trailer.isNullOrEmpty()) {
            finish()
            return
        }
        val binding = YouTubePlayerBindingInflater(layoutInflater)
        setContentView(binding.root)
        // Registering the view as a lifecycle observer lets it follow the activity's lifecycle, so
        // playback stops when the screen goes away.
        lifecycle.addObserver(binding.youtubePlayerView)
        binding.youtubePlayerView.addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {
            override fun onReady(youTubePlayer: YouTubePlayer) {
                youTubePlayer.loadVideo(trailer, 0f)
            }
        })
    }
}
