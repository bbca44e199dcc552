package app.userform

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.play66.tean.R

/**
 * Binding of the app bar the tool screens include (layout app_bar): back button, title, the
 * optional date, time, app name and version texts, an add/action button (hidden until a screen
 * shows it) and a home button. Screens read the title, back, home and add buttons under their own
 * names.
 */
class AppBarBinding(
    val root: View,
    val btnBack: ImageView,
    val tvTitle: TextView,
    val textDate: TextView?,
    val textTime: TextView?,
    val textAppName: TextView?,
    val textVersionName: TextView?,
    val btnAdd: ImageView,
    val btnFirst: ImageView
) {
    val titleText: TextView get() = tvTitle
    val txtTitle: TextView get() = tvTitle
    val textTitle: TextView get() = tvTitle
    val title: TextView get() = tvTitle
    val backButton: ImageView get() = btnBack
    val buttonBack: ImageView get() = btnBack
    val ivBack: ImageView get() = btnBack
    val actionButton: ImageView get() = btnBack
    val ivAction: ImageView get() = btnAdd
    val ivHome: ImageView get() = btnFirst

    companion object {
        @JvmStatic
        fun bind(view: View) = AppBarBinding(
            view,
            ViewCompat.requireViewById<ImageView>(view, R.id.btnBack),
            ViewCompat.requireViewById<TextView>(view, R.id.tvTitle),
            view.findViewById<TextView>(R.id.textDate),
            view.findViewById<TextView>(R.id.textTime),
            view.findViewById<TextView>(R.id.textAppName),
            view.findViewById<TextView>(R.id.textVersionName),
            ViewCompat.requireViewById<ImageView>(view, R.id.btnAdd),
            ViewCompat.requireViewById<ImageView>(view, R.id.btnFirst)
        )
    }
}
