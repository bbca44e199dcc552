package app.userform

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.play66.tean.R

/**
 * Binding of include_toolbar, the back button and title of the settings and tools screens; each
 * screen reads them under its own names. The clock, date and version texts are absent here.
 */
class ToolbarBinding(val root: View) {
    val backButton: ImageView = root.findViewById(R.id.backButton)
    val textTitle: TextView = root.findViewById(R.id.textTitle)
    val buttonBack get() = backButton
    val ivBack get() = backButton
    val title get() = textTitle
    val tvTitle get() = textTitle
    val textAppName: TextView? = null
    val textVersionName: TextView? = null
    val textDate: TextView? = null
    val textTime: TextView? = null
}
