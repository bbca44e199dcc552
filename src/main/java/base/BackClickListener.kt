package base

import android.app.Activity
import android.view.View
import app.filelist.FileBrowserDialog
import com.velbevel.devplayer.activities.BackUpActivity

/**
 * Click listener whose index picks the action for the screen that sets it.
 */
class BackClickListener(private val index: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            // About, account info and added external players: the app bar's back button
            0, 1, 2 -> (target as Activity).finish()
            // Backup: the browse button picks the backup document; restore lists the files to read
            4 -> (target as BackUpActivity).let { if (it.backUpMode) it.openFilePicker() else FileBrowserDialog(it).show() }
        }
    }
}
