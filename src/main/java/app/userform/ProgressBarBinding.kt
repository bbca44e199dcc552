package app.userform

import android.view.View
import android.widget.LinearLayout

/** Binding of the included progress view (layout progress_bar), whose root is the progress layout. */
class ProgressBarBinding(val root: LinearLayout, val progressLayout: LinearLayout) {
    val llProgressBar: LinearLayout get() = progressLayout

    /** The third argument of some inflaters' calls carries nothing for this binding. */
    constructor(root: LinearLayout, progressLayout: LinearLayout, @Suppress("UNUSED_PARAMETER") unused: Int) :
        this(root, progressLayout)

    companion object {
        @JvmStatic
        fun bind(view: View) = ProgressBarBinding(view as LinearLayout, view)
    }
}
