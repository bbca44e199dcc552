package callbacks

/** The position, in milliseconds, chosen in the player's jump-to-time dialog. */
interface JumpTimeListener {
    fun onTimeSelected(position: Long)
}
