package callbacks

/** The player controls' actions, carried out by the player screen. */
interface PlayerControlListener {
    fun onResizeClick()
    fun onInfoClick()
    fun onSpeedChanged(speed: Int)
    fun saveProgress(finish: Boolean)
    fun onRefreshClick()
    fun onChannelListClick()
    fun onMoreFeaturesClick()
    fun onSubtitleClick()
    fun onEpgClick()
}
