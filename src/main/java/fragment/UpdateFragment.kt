/*
 * Changes the parental PIN stored in ParentalControlDataBase. On each tap it checks the old PIN,
 * then checks that the new PIN is non-empty and matches its confirmation, and reports the outcome
 * in a toast.
 */
package fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.core.view.ViewCompat.requireViewById
import androidx.fragment.app.Fragment
import com.play66.tean.R
import database.ParentalControlDataBase

/** The parental control tab that changes the PIN: the old PIN, then the new one twice. */
class UpdateFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_update_pin, container, false)
        val oldPin = requireViewById<EditText>(view, R.id.etOldPin)
        val newPin = requireViewById<EditText>(view, R.id.etNewPin)
        val confirmPin = requireViewById<EditText>(view, R.id.etConfirmPin)
        requireViewById<Button>(view, R.id.btnUpdatePin).setOnClickListener {
            val database = ParentalControlDataBase(it.context)
            // Checks run in order and the first failing one picks the message, so a wrong old PIN
            // shows wrong_pin even if the new fields also disagree.
            val message = when {
                oldPin.text.toString() != database.getPin() -> R.string.wrong_pin
                newPin.text.isEmpty() || newPin.text.toString() != confirmPin.text.toString() -> R.string.pin_mismatch
                else -> {
                    database.setPin(newPin.text.toString())
                    // Fields are cleared only on success, so a failed attempt keeps the typed
                    // values for correction.
                    listOf(oldPin, newPin, confirmPin).forEach { field -> field.setText("") }
                    R.string.pin_updated
                }
            }
            Toast.makeText(it.context, message, Toast.LENGTH_SHORT).show()
        }
        return view
    }
}
