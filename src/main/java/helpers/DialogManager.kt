/*
 * Shows a confirm dialog titled with the stream's name. Its delete button removes the stream from
 * the recent watches through the repository and then calls the callback, while cancel only closes
 * it. The dismiss listener runs whichever way the dialog closes.
 */
package helpers

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import com.play66.tean.R
import com.velbevel.devplayer.models.StreamDataModel
import data.StreamRepository
import interfaces.DialogActionCallback
import javax.inject.Inject

/** The home screen's continue-watching option: take a title out of the watch history. */
class DialogManager @Inject constructor(private val repository: StreamRepository) {

    fun show(context: Context, model: StreamDataModel, callback: DialogActionCallback, onDismiss: DialogInterface.OnDismissListener?) {
        AlertDialog.Builder(context)
            .setTitle(model.name)
            .setMessage(R.string.remove_from_history)
            .setPositiveButton(R.string.delete) { _, _ ->
                repository.deleteRecentWatch(model)
                // Runs after deleteRecentWatch returns, so the caller can reload the
                // continue-watching row.
                callback.onAction()
            }
            .setNegativeButton(R.string.cancel, null)
            .setOnDismissListener(onDismiss)
            .show()
    }
}
