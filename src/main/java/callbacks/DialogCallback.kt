package callbacks

/** The answer to a confirm dialog. */
interface DialogCallback {
    fun onConfirm()
    fun onCancel()
}
