package utils

object VersionHelper {
    /** Downloads run on every Android version the app supports. */
    fun isSupported() = true
}
