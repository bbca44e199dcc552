/*
 * Shows a confirmation dialog for deleting a playlist category. The delete runs through
 * StreamCatDeletePlaylistCallback only when the positive button is tapped, and either button
 * closes the dialog. The function returns once the dialog is shown, before the user chooses.
 */
package app.tasks

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.Button

import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.viewmodels.StreamCatViewModel
import com.play66.tean.R

import app.dialog.DialogUtils

class StreamCatDeletePlaylistTask(
    private val viewModel: StreamCatViewModel,
    private val context: Context?,
    private val categoryModel: CategoryModel
) {

    suspend fun invokeSuspend() {
        val deletePLCallback = StreamCatDeletePlaylistCallback(viewModel, categoryModel)
        // A null context ends the task without showing anything.
        val context = this.context ?: return

        val dialog = Dialog(context)
        dialog.window?.attributes?.windowAnimations =
            R.style.DialogAnimationBottomToTop
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.delete_conformation_alert)
        // Taps outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false)

        // The buttons are wired and the dialog is shown only when a window exists.
        dialog.window?.run {
            // Both ids must exist in delete_conformation_alert, or the non-null assertions throw.
            val buttonPositive = dialog.findViewById<Button>(R.id.buttonPositive)!!
            val buttonNegative = dialog.findViewById<Button>(R.id.buttonNegative)!!
            buttonPositive.text = context.getString(R.string.delete)

            buttonNegative.setOnClickListener {
                dialog.dismiss()
            }

            buttonPositive.setOnClickListener {
                deletePLCallback.deletePlaylist()
                dialog.dismiss()
            }

            DialogUtils.styleButton(buttonPositive, context)
            DialogUtils.styleButton(buttonNegative, context)

            setBackgroundDrawable(
                ColorDrawable(Color.TRANSPARENT)
            )

            dialog.show()
        }
    }
}
