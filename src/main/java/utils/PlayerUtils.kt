package utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.velbevel.devplayer.activities.ExternalPlayerActivity
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.devplayer.players.exo.BasePlayerActivity
import com.velbevel.devplayer.players.exo.StreamLiveExoIJKPlayerActivity
import prefs.PreferenceStore

/** Starts playback of a stream in the player chosen for its type in the player selection. */
object PlayerUtils {

    /**
     * [type] is movie, series, live, radio or catchup; [streamId] the stream's id (a series'
     * episode id) and [extension] an episode's container. The app's own player gets the stream
     * through BasePlayerActivity's shared state and the intent; MX and VLC go through
     * ExternalPlayerActivity; any other chosen app is handed the address.
     */
    @JvmStatic
    fun play(context: Context, model: StreamDataModel, streamId: String?, type: String, extension: String? = null) {
        val url = streamUrl(model, streamId, type, extension)
        val key = when (type) {
            "live", "radio" -> "live_player_package_name"
            "series" -> "series_player_package_name"
            "catchup" -> "catchup_player_package_name"
            else -> "Movie_player_package_name"
        }
        val player = PreferenceStore.prefs?.getString(key, "Native Player") ?: "Native Player"
        val intent = when {
            player == "Native Player" -> {
                BasePlayerActivity.streamType = type
                BasePlayerActivity.currentStream = model
                BasePlayerActivity.currentPlayingUrl = url
                Intent(context, StreamLiveExoIJKPlayerActivity::class.java)
                    .putExtra("type", type).putExtra("model", model).putExtra("url", url)
            }
            "mxtech" in player || "vlc" in player -> Intent(context, ExternalPlayerActivity::class.java)
                .putExtra("player_type", if ("vlc" in player) "vlc" else "mx").putExtra("url", url)
            else -> Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "video/*").setPackage(player)
        }
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, player, Toast.LENGTH_SHORT).show()
            return
        }
        // The home screen's continue-watching rows reload when it is next shown.
        if (type == "movie") RefreshFlags.refreshRecentMovies = true
        if (type == "series") RefreshFlags.refreshRecentSeries = true
    }

    /**
     * The stream's address: an M3U entry or an archived programme carries its own; otherwise the
     * Xtream Codes path on the signed-in server, e.g. <server>/movie/<user>/<password>/101.mp4.
     */
    @JvmStatic
    fun streamUrl(model: StreamDataModel, streamId: String?, type: String, extension: String? = null): String {
        model.url?.takeIf { it.isNotEmpty() }?.let { return it }
        val server = PreferenceStore.getString("url", "").trimEnd('/')
        val account = "${PreferenceStore.getString("username", "")}/${PreferenceStore.getString("password", "")}"
        return when (type) {
            "live", "radio" -> "$server/live/$account/$streamId${PreferenceStore.getString("live_format", ".ts")}"
            "series" -> "$server/series/$account/$streamId.${extension ?: "mp4"}"
            else -> "$server/movie/$account/$streamId.${model.containerExtension ?: "mp4"}"
        }
    }
}
