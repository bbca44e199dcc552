/*
 * Provides helpers for two-way text binding on an EditText. getText returns the current text as a
 * String. setText writes only when the value differs, so rebinding unchanged data neither resets
 * the cursor nor fires text watchers. bindTextWatcher swaps the watcher kept under the textWatcher
 * tag for a new one, or for none.
 */
package app.textbinding;

import android.text.Spanned;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.databinding.InverseBindingListener;

import com.play66.tean.R;

public final class EditTextBindings {


    public interface CompletionCallback {
        void onComplete();
    }

    public interface UpdateCallback {
        void onUpdate();
    }

    public interface ValueChangedCallback {
        void onValueChanged();
    }

    public static String getText(EditText editText) {
        return editText.getText().toString();
    }

    public static void setText(EditText editText, String value) {
        CharSequence text = editText.getText();
        boolean changed = true;
        // The same reference, or null against empty text, counts as unchanged. Other non-null
        // strings are compared char by char: "ab" against "ab" runs the loop to i == 2 and leaves
        // changed false, while a different length leaves changed true without looping.
        if (value == text || (value == null && text.length() == 0)) {
            changed = false;
        } else if ((Object) value instanceof Spanned) {
            if (value.equals(text)) {
                changed = false;
            }
        } else if (value != null && text != null) {
            int length = value.length();
            if (length == text.length()) {
                int i = 0;
                while (true) {
                    if (i >= length) {
                        changed = false;
                        break;
                    } else if (value.charAt(i) != text.charAt(i)) {
                        break;
                    } else {
                        i++;
                    }
                }
            }
        }
        if (changed) {
            editText.setText(value);
        }
    }

    public static void bindTextWatcher(EditText editText, InverseBindingListener textAttrChanged) {
        TextWatcherAdapter newValue;
        if (textAttrChanged == null) {
            newValue = null;
        } else {
            newValue = new TextWatcherAdapter(textAttrChanged);
        }
        // The previous watcher is read from the tag and removed, so repeated binds never stack
        // watchers. A null listener removes the old watcher and adds nothing.
        Object tag = editText.getTag(R.id.textWatcher);
        editText.setTag(R.id.textWatcher, newValue);
        TextWatcher oldValue = (TextWatcher) tag;
        if (oldValue != null) {
            editText.removeTextChangedListener(oldValue);
        }
        if (newValue != null) {
            editText.addTextChangedListener(newValue);
        }
    }
}
