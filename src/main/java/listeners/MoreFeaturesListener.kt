package listeners

/** The actions of the player's more-features list (enums.MoreFeatureType). */
interface MoreFeaturesListener {
    fun onSpeed()
    fun onSleepTimer()
    fun onLock()
    fun onTracks()
    fun onOrientation()
    fun onJumpToTime()
    fun onPipMode()
}
