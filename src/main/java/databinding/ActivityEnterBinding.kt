/*
 * Inflates activity_enter without a parent and resolves its fragment container once, when the
 * binding is constructed.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat.requireViewById
import com.play66.tean.R

/** Hand-written binding of activity_enter, the host of the playlist form. */
class ActivityEnterBinding(val root: View) {
    /**
     * requireViewById throws when the id is absent, so a wrong layout fails at inflate.
     */
    val fragmentContainer: FrameLayout = requireViewById(root, R.id.fragmentContainer)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityEnterBinding(inflater.inflate(R.layout.activity_enter, null, false))
    }
}
