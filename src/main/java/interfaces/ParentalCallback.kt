package interfaces

/** The result of the parental PIN dialog. */
interface ParentalCallback {
    fun onVerified()
    fun onCancelled()
}
