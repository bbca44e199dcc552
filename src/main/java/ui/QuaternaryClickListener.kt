package ui

import android.app.Activity
import android.view.View

/** App update (index 2) and recordings (index 6): the app bar's back button. */
class QuaternaryClickListener(private val index: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            2, 6 -> (target as Activity).finish()
        }
    }
}
