package app.userform

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.play66.tean.R

/** Hand-written binding of fragment_dalta_vex, the M3U playlist form. */
class FragmentDaltaVexBinding(val root: View) {
    val etName: EditText = root.findViewById(R.id.etName)
    val etP3: EditText = root.findViewById(R.id.etP3)
    val etEPG: EditText = root.findViewById(R.id.etEPG)
    val textEpgUrl: TextView = root.findViewById(R.id.textEpgUrl)
    val rlAds: View = root.findViewById(R.id.rlAds)
    val includeButtons = Buttons(root.findViewById(R.id.includeButtons))

    /** The form's two buttons. */
    class Buttons(val root: View) {
        val btnPositive: Button = root.findViewById(R.id.btnPositive)
        val btnNegative: Button = root.findViewById(R.id.btnNegative)
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentDaltaVexBinding(inflater.inflate(R.layout.fragment_dalta_vex, parent, attachToParent))
    }
}
