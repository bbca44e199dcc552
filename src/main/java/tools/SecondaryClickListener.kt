package tools

import android.app.Activity
import android.view.View

/** Clear screen: index 4 is the app bar's back button. */
class SecondaryClickListener(private val index: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (index == 4) (target as Activity).finish()
    }
}
