/*
 * Inflates the YouTube player layout and wraps its root and one required YouTubePlayerView in a
 * binding. The build throws, naming that view, when the view is missing.
 */
package com.velbevel.devplayer.activities

import views.ViewFinder
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.play66.tean.R
import app.userform.ActivityYouTubePlayerBinding

object YouTubePlayerBindingInflater : (LayoutInflater) -> ActivityYouTubePlayerBinding {
    override fun invoke(inflater: LayoutInflater): ActivityYouTubePlayerBinding {
        val view = inflater.inflate(R.layout.activity_you_tube_player, null, false)
        val youtubePlayerView = ViewFinder.findChildViewById<YouTubePlayerView>(view, R.id.youtubePlayerView)
        if (youtubePlayerView == null) {
            val resourceName = view.resources.getResourceName(R.id.youtubePlayerView)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        // After the throw above, youtubePlayerView is smart-cast to non-null. The root must be a
        // RelativeLayout, or the cast throws ClassCastException.
        return ActivityYouTubePlayerBinding(view as RelativeLayout, youtubePlayerView)
    }
}
