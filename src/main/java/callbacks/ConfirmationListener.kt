package callbacks

/** The answer to the player's confirmation dialog. */
interface ConfirmationListener {
    fun onConfirm()
    fun onCancel()
}
