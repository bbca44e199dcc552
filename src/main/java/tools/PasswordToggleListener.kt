package tools

import android.text.method.PasswordTransformationMethod
import android.view.View
import com.velbevel.devplayer.activities.EditProfileActivity

/** Edit profile: index 4 is the eye that shows or hides the password. */
class PasswordToggleListener(private val index: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            // Edit profile: the eye shows or hides the password
            4 -> (target as EditProfileActivity).binding.etP2.apply {
                transformationMethod =
                    if (transformationMethod is PasswordTransformationMethod) null
                    else PasswordTransformationMethod.getInstance()
                setSelection(text.length)
            }
        }
    }
}
