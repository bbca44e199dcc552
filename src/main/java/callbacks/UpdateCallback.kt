package callbacks

/** The result of an update check: the latest version and whether it is newer than this app. */
interface UpdateCallback {
    fun onUpdateResult(version: String, isNewer: Boolean)
}
