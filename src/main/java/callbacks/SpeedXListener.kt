package callbacks

/** The speed factor chosen in the speed dialog, and its minimum-speed flag. */
interface SpeedXListener {
    fun changeSpeedX(speed: Float, isMin: Boolean)
}
