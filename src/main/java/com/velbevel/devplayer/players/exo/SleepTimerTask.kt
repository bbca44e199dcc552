package com.velbevel.devplayer.players.exo

import java.util.TimerTask

/** The sleep timer's end: playback stops, the progress is saved and the player closes. */
class SleepTimerTask(private val activity: BasePlayerActivity) : TimerTask() {
    override fun run() {
        activity.runOnUiThread {
            activity.sleepTimer = null
            activity.pausePlayback()
            activity.saveProgress(true)
        }
    }
}
