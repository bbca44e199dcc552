package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.play66.tean.R

/** Hand-written binding of activity_import, shared by the Xtream, EPG and M3U imports. */
class ActivityImportBinding(val root: View) {
    val headerText: TextView = root.findViewById(R.id.headerText)
    val statusText: TextView = root.findViewById(R.id.statusText)
    val waitingLayout: View = root.findViewById(R.id.waitingLayout)
    val contentLayout: View = root.findViewById(R.id.contentLayout)
    val firstStatusText: TextView = root.findViewById(R.id.firstStatusText)
    val secondStatusText: TextView = root.findViewById(R.id.secondStatusText)
    val thirdStatusText: TextView = root.findViewById(R.id.thirdStatusText)
    val progressBar: ProgressBar = root.findViewById(R.id.progressBar)
    val loadingView: View = root.findViewById(R.id.loadingView)
    val messageText: TextView = root.findViewById(R.id.messageText)
    val messageContainer: View? = root.findViewById(R.id.messageContainer)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityImportBinding(inflater.inflate(R.layout.activity_import, null, false))
    }
}
