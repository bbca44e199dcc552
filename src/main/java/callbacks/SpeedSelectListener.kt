package callbacks

/** The playback speed chosen in the speed dialog, and whether it is to be kept. */
interface SpeedSelectListener {
    fun onSpeedSelected(keepSpeed: Boolean, speed: Float)
}
