package download

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.widget.Toast
import com.play66.tean.R
import com.velbevel.devplayer.models.StreamDataModel
import javax.inject.Inject
import utils.PlayerUtils

/**
 * Downloads a movie (or a series episode, [seriesData] being its series) through the system's
 * download manager into the app's "Downloads" folder, where the downloads list finds it.
 */
class DownloadHelper @Inject constructor() {

    fun download(activity: Activity, data: StreamDataModel, seriesData: StreamDataModel?) {
        val type = if (seriesData != null) "series" else "movie"
        val url = PlayerUtils.streamUrl(seriesData ?: data, data.streamId, type, data.containerExtension)
        val fileName = "${data.name ?: data.streamId}.${data.containerExtension ?: "mp4"}".replace('/', '_')
        val request = DownloadManager.Request(Uri.parse(url))
            .setTitle(data.name)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalFilesDir(activity, "Downloads", fileName)
        (activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
        Toast.makeText(activity, R.string.download_started, Toast.LENGTH_SHORT).show()
    }
}
