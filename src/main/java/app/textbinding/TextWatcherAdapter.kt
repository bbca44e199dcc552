package app.textbinding

import android.text.Editable
import android.text.TextWatcher
import androidx.databinding.InverseBindingListener

/** Reports every text change of an EditText to its two-way binding listener. */
class TextWatcherAdapter(private val listener: InverseBindingListener) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        listener.onChange()
    }

    override fun afterTextChanged(s: Editable?) = Unit
}
