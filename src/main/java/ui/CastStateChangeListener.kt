package ui

import android.view.View
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.CastStateListener
import com.play66.tean.R
import com.velbevel.devplayer.activities.DashboardActivity

/** Index 0: the dashboard's cast button shows only while a cast device is around. */
class CastStateChangeListener(private val index: Int, private val activity: DashboardActivity) : CastStateListener {
    override fun onCastStateChanged(state: Int) {
        activity.findViewById<View>(R.id.media_route_button)?.visibility =
            if (state == CastState.NO_DEVICES_AVAILABLE) View.GONE else View.VISIBLE
    }
}
