package databinding

import android.view.View
import android.widget.LinearLayout

/** Binding of the included progress view (layout include_progress_bar); its root is the progress bar. */
class IncludeProgressBarBinding(val root: LinearLayout, val progressBar: LinearLayout) {

    companion object {
        @JvmStatic
        fun bind(view: View) = IncludeProgressBarBinding(view as LinearLayout, view)
    }
}
