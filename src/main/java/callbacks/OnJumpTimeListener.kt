package callbacks

/** The time, in milliseconds, entered in the jump-time dialog. */
interface OnJumpTimeListener {
    fun jumpToTime(time: Long)
}
