package interfaces

/** Told when an option of a stream's options dialog was carried out. */
interface DialogActionCallback {
    fun onAction()
}
