package runnables

import com.velbevel.devplayer.activities.ImportM3uActivity

/** Shows a status line on the UI thread; the index picks the screen's view. */
class MessageRunnable(private val index: Int, private val target: Any, private val text: String) : Runnable {
    override fun run() {
        when (index) {
            // M3U import: the progress of the download, the parse and the save
            4 -> (target as ImportM3uActivity).binding.messageText.text = text
        }
    }
}
