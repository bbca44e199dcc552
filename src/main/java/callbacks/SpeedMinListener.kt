package callbacks

/** The minutes chosen in the speed-minutes dialog. */
interface SpeedMinListener {
    fun changeSpeedMin(minutes: Int)
}
