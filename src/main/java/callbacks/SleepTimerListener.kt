package callbacks

/** The minutes chosen in the sleep-timer dialog. */
interface SleepTimerListener {
    fun onMinutesSelected(minutes: Int)
}
