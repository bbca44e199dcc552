package callbacks

/** The answer to a yes/no confirmation dialog. */
interface ConfirmationDialogListener {
    fun onYesClicked()
    fun onNoClicked()
}
