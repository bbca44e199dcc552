package utils

import android.content.Context
import android.view.View

/** Scales the view to the given factor while it has focus, and back to 1 when focus leaves. */
class FocusScaleListener(
    private val view: View?,
    private val scale: Float,
    private val context: Context?
) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        val factor = if (hasFocus) scale else 1f
        view?.animate()?.run { scaleX(factor).scaleY(factor).setDuration(150).start() }
    }
}
