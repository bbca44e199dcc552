package base

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.activity.viewModels
import com.play66.tean.R
import com.velbevel.devplayer.activities.AccountInfoActivity
import com.velbevel.devplayer.viewmodels.LogViewModel

/**
 * Click listener whose index picks the action for the screen that sets it.
 */
class PrimaryClickListener(private val index: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            // About: the Telegram icon
            0 -> (target as Activity).let {
                it.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it.getString(R.string.telegram_url))))
            }
            // Account info: refresh the account from the provider
            1 -> (target as AccountInfoActivity).viewModels<LogViewModel>().value.refreshAccount(true)
            // Backup: the app bar's back button
            4 -> (target as Activity).finish()
        }
    }
}
