/*
 * Looks up the language screen's views once, at construction. requireViewById throws if a required
 * id is missing, while rlAds2 may be absent.
 */
package app.userform

import android.view.LayoutInflater
import android.view.View
import android.widget.RadioGroup
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat.requireViewById
import com.play66.tean.R

/** Hand-written binding of activity_app_language; the language buttons are added in code. */
class ActivityAppLanguageBinding(val root: View) {
    /**
     * The included app bar, with its own lookups done by AppBarBinding.bind.
     */
    val includeAppBar = AppBarBinding.bind(requireViewById(root, R.id.includeAppBar))
    val radioGroupLanguage: RadioGroup = requireViewById(root, R.id.radioGroupLanguage)
    val rlAds: RelativeLayout = requireViewById(root, R.id.rlAds)
    /**
     * findViewById returns null when the layout has no rlAds2.
     */
    val rlAds2: RelativeLayout? = root.findViewById(R.id.rlAds2)

    /**
     * inflate uses no parent and does not attach the root view.
     */
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityAppLanguageBinding(inflater.inflate(R.layout.activity_app_language, null, false))
    }
}
