package app.userform

import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout

/** Hand-written binding of activity_nigol; EditProfileBindingInflater looks its views up. */
class EditProfileBinding(
    val root: ScrollView,
    val buttonVpn: Button,
    val etName: EditText,
    val etP1: EditText,
    val etP2: EditText,
    val etP3: EditText,
    val includedButton: IncludedButtonBinding,
    val inputLayoutP1: TextInputLayout?,
    val inputLayoutP3: TextInputLayout?,
    val ivEyes: ImageView?,
    val layoutP2: RelativeLayout,
    val textUrl: TextView?
)
