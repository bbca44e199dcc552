package app.userform

import android.widget.RelativeLayout
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

/** Binding of activity_you_tube_player, built by YouTubePlayerBindingInflater. */
class ActivityYouTubePlayerBinding(val root: RelativeLayout, val youtubePlayerView: YouTubePlayerView)
