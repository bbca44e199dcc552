package utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.devplayer.players.exo.StreamLiveExoIJKPlayerActivity
import prefs.PreferenceStore

/** Starts playback of a stream in the player screen, which hands it on to the player chosen for its type. */
object PlayerUtils {

    /**
     * [type] is movie, series, live, radio or catchup; [streamId] the stream's id (a series'
     * episode id) and [extension] an episode's container.
     */
    @JvmStatic
    fun play(context: Context, model: StreamDataModel, streamId: String?, type: String, extension: String? = null) {
        val intent = Intent(context, StreamLiveExoIJKPlayerActivity::class.java)
            .putExtra("type", type)
            .putExtra("model", model)
            .putExtra("url", streamUrl(model, streamId, type, extension))
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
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
