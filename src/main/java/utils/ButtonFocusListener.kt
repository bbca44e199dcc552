package utils

import android.content.Context
import android.view.View

/**
 * Focus effect of the app's buttons for D-pad use: the focused button grows a little and shrinks
 * back when focus leaves. largeScale picks the bigger step.
 */
class ButtonFocusListener(
    private val button: View?,
    private val context: Context,
    private val largeScale: Boolean
) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        val scale = if (!hasFocus) 1f else if (largeScale) 1.1f else 1.05f
        button?.animate()?.run { scaleX(scale).scaleY(scale).setDuration(150).start() }
    }
}
