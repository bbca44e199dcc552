/*
 * Wraps an unattached activity_import root and resolves each view once, at construction. Every
 * lookup but one uses requireViewById and throws if its id is absent, so a mismatched layout fails
 * immediately instead of on first use.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.ViewCompat.requireViewById
import com.play66.tean.R

/** Hand-written binding of activity_import, shared by the Xtream, EPG and M3U imports. */
class ActivityImportBinding(val root: View) {
    val headerText: TextView = requireViewById(root, R.id.headerText)
    val statusText: TextView = requireViewById(root, R.id.statusText)
    val waitingLayout: View = requireViewById(root, R.id.waitingLayout)
    val contentLayout: View = requireViewById(root, R.id.contentLayout)
    val firstStatusText: TextView = requireViewById(root, R.id.firstStatusText)
    val secondStatusText: TextView = requireViewById(root, R.id.secondStatusText)
    val thirdStatusText: TextView = requireViewById(root, R.id.thirdStatusText)
    val progressBar: ProgressBar = requireViewById(root, R.id.progressBar)
    val loadingView: View = requireViewById(root, R.id.loadingView)
    val messageText: TextView = requireViewById(root, R.id.messageText)
    /**
     * Unlike the other views, messageContainer is looked up with findViewById, so it is null when
     * the inflated layout has no such id, and callers must check it.
     */
    val messageContainer: View? = root.findViewById<View>(R.id.messageContainer)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityImportBinding(inflater.inflate(R.layout.activity_import, null, false))
    }
}
