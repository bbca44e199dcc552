package ui

import android.app.Activity
import android.view.View

/** App update: index 3 is the app bar's back button. */
class BackClickListener(private val index: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (index == 3) (target as Activity).finish()
    }
}
