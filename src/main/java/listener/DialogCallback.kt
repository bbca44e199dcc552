package listener

/** The answer to a confirm or PIN dialog. */
interface DialogCallback {
    fun onConfirm()
    fun onCancel()
}
