/*
 * Looks up the splash screen's three text views once, at construction, and requireViewById throws
 * for any missing id.
 */
package app.userform

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat.requireViewById
import com.play66.tean.R

/** Hand-written binding of activity_splash. */
class ActivitySplashBinding(val root: View) {
    val companyName: TextView = requireViewById(root, R.id.companyName)
    val textDevBy: TextView = requireViewById(root, R.id.textDevBy)
    val tvPre: TextView = requireViewById(root, R.id.tvPre)

    /**
     * inflate uses no parent and does not attach the root view.
     */
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivitySplashBinding(inflater.inflate(R.layout.activity_splash, null, false))
    }
}
