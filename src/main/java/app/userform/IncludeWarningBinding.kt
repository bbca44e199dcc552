package app.userform

import android.view.View

/** Binding of include_warning, the content notice under the login form. */
class IncludeWarningBinding(val root: View) {
    companion object {
        @JvmStatic
        fun bind(view: View) = IncludeWarningBinding(view)
    }
}
