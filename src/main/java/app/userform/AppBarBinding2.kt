package app.userform

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.play66.tean.R

/** Binding of the plain app bar of the about and account screens (layout app_bar2). */
class AppBarBinding2(val root: View, val tvTitle: TextView, val btnBack: ImageView) {

    companion object {
        @JvmStatic
        fun bind(view: View) = AppBarBinding2(
            view,
            ViewCompat.requireViewById<TextView>(view, R.id.tvTitle),
            ViewCompat.requireViewById<ImageView>(view, R.id.btnBack)
        )
    }
}
