/*
 * Restyles the negative button of the helper's alertDialog when a dialog is shown and moves focus
 * onto it. The dialog passed to onShow is not read, so alertDialog on the helper must already
 * point at the dialog being shown.
 */
package player.ui

import android.content.DialogInterface
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.velbevel.devplayer.players.ijk.activities.IJKPlayerHelper
import com.play66.tean.R
import utils.ButtonFocusListener

/**
 * When the media information dialog is shown, styles its Close button and gives it focus.
 */
class CloseButtonStyler(
    private val playerHelper: IJKPlayerHelper
) : DialogInterface.OnShowListener {

    override fun onShow(dialog: DialogInterface?) {
        with(playerHelper) {
            // Nothing happens when alertDialog is null or has no negative button.
            alertDialog?.getButton(AlertDialog.BUTTON_NEGATIVE)?.let {
                it.tag = "1"
                it.setTextColor(ContextCompat.getColor(activity, R.color.colorAccent))
                it.textSize = 15.0f
                val layoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.setMargins(10, 0, 50, 1)
                it.isFocusable = true
                it.background = ContextCompat.getDrawable(activity, R.drawable.button2_drawable)
                // The listener gets the button and the helper's activity, and false as its last
                // argument.
                it.onFocusChangeListener = ButtonFocusListener(it, activity, false)
                it.requestFocus()
                // 160 * 1.5 is 240.0, which becomes 240.
                layoutParams.width = (160 * 1.5).toInt()
                layoutParams.height = 65
            }
        }
    }
}
