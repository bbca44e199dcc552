/*
 * Looks up the playlist form's views once, at construction. requireViewById throws for any missing
 * id. The form's two buttons sit in an include and are found from its root.
 */
package app.userform

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.ViewCompat.requireViewById
import com.play66.tean.R

/** Hand-written binding of fragment_dalta_vex, the M3U playlist form. */
class FragmentDaltaVexBinding(val root: View) {
    val etName: EditText = requireViewById(root, R.id.etName)
    val etP3: EditText = requireViewById(root, R.id.etP3)
    val etEPG: EditText = requireViewById(root, R.id.etEPG)
    val textEpgUrl: TextView = requireViewById(root, R.id.textEpgUrl)
    /**
     * Typed as a plain View, so only View members are reachable through it.
     */
    val rlAds: View = requireViewById(root, R.id.rlAds)
    /**
     * The include's view is found first, then Buttons looks up both buttons inside it.
     */
    val includeButtons = Buttons(requireViewById(root, R.id.includeButtons))

    /** The form's two buttons. */
    class Buttons(val root: View) {
        val btnPositive: Button = requireViewById(root, R.id.btnPositive)
        val btnNegative: Button = requireViewById(root, R.id.btnNegative)
    }

    /**
     * inflate passes parent and attachToParent straight to LayoutInflater and binds the view that
     * call returns.
     */
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentDaltaVexBinding(inflater.inflate(R.layout.fragment_dalta_vex, parent, attachToParent))
    }
}
