package app.userform

import android.view.View
import android.widget.Button
import androidx.core.view.ViewCompat
import com.play66.tean.R

/**
 * Binding of the included pair of buttons (layout included_button): the positive (save, refresh,
 * action) and the negative (cancel, back) button, which screens read under their own names.
 */
class IncludedButtonBinding(val root: View, val buttonPositive: Button, val buttonNegative: Button) {
    val btnPositive: Button get() = buttonPositive
    val btnAction: Button get() = buttonPositive
    val refreshButton: Button get() = buttonPositive
    val btnNegative: Button get() = buttonNegative
    val btnBack: Button get() = buttonNegative
    val backButton: Button get() = buttonNegative

    companion object {
        @JvmStatic
        fun bind(view: View) = IncludedButtonBinding(
            view,
            ViewCompat.requireViewById<Button>(view, R.id.buttonPositive),
            ViewCompat.requireViewById<Button>(view, R.id.buttonNegative)
        )
    }
}
