package ui

import android.widget.Toast
import androidx.lifecycle.Observer
import com.velbevel.devplayer.activities.DashboardActivity

/** Shows the portal's log message, if it sent one. */
class LogResponseObserver(private val activity: DashboardActivity) : Observer<String?> {
    override fun onChanged(message: String?) {
        if (!message.isNullOrEmpty()) Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    }
}
