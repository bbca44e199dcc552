package utils

object AppState {
    /** False while a player screen is open. */
    var isPlayerClosed = true
}
