package app.userform

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat.requireViewById
import com.play66.tean.R

/**
 * Hand-written binding of the local player's home (activity_main): the permission panels, the
 * video/audio navigation and the container of the folder lists.
 */
class ActivityMainBinding(val root: View) {
    /** The bottom navigation include: the video and audio tabs, each an icon and a label. */
    class Navigation(val navigation: View) {
        val videoView: LinearLayout = requireViewById(navigation, R.id.videoView)
        val ivVideo: ImageView = requireViewById(navigation, R.id.ivVideo)
        val tvVideo: TextView = requireViewById(navigation, R.id.tvVideo)
        val audioView: LinearLayout = requireViewById(navigation, R.id.audioView)
        val ivAudio: ImageView = requireViewById(navigation, R.id.ivAudio)
        val tvAudio: TextView = requireViewById(navigation, R.id.tvAudio)
    }

    val container: FrameLayout = requireViewById(root, R.id.container)
    val llPermissionRequired: LinearLayout = requireViewById(root, R.id.llPermissionRequired)
    val buttonGrant: Button = requireViewById(root, R.id.buttonGrant)
    val llSettingPermission: LinearLayout = requireViewById(root, R.id.llSettingPermission)
    val buttonOk: Button = requireViewById(root, R.id.buttonOk)
    val navigation = Navigation(requireViewById(root, R.id.navigation))

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityMainBinding(inflater.inflate(R.layout.activity_main, null, false))
    }
}
