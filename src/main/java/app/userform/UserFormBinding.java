/*
 * Declares the login form's views for data binding and picks, when the layout is inflated, which
 * implementation binds it. An implementation finds the views of the inflated layout and passes
 * them to the constructor, which stores each one in a final field. Views that a layout lacks
 * arrive as null. setViewModel is left to each implementation, and viewModel is the only field
 * that can change after construction.
 */
package app.userform;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.play66.tean.R;
import com.velbevel.devplayer.viewmodels.LogViewModel;

/**
 * Binding of the login form (layout user_form) to a LogViewModel. Each layout variant has its own
 * implementation; views a variant lacks are null.
 */
public abstract class UserFormBinding extends ViewDataBinding {
    /**
     * Any of these views may be null when the inflated layout has no such view, so callers check
     * before use.
     */
    public final Button buttonActivationCode;
    public final Button buttonRefreshDNS;
    public final Button buttonVpn;
    public final TextView etDNSText;
    public final EditText nameField;
    public final EditText p1Field;
    public final EditText p2Field;
    /**
     * The two includes arrive already wrapped in their own bindings, not as raw views.
     */
    public final IncludedButtonBinding includeButton;
    public final IncludeWarningBinding includeContentWarring;
    public final TextInputLayout inputLayoutName;
    public final TextInputLayout inputLayoutP1;
    public final ImageView ivEyes;
    public final View layoutP2;
    public final LinearLayout llDnsOption;
    public final LinearLayout rootLayout;
    /**
     * Not final and not set by the constructor, so it stays null until something assigns it.
     */
    public LogViewModel viewModel;

    protected UserFormBinding(View root, Button buttonActivationCode, Button buttonRefreshDNS,
            Button buttonVpn, TextView etDNSText, EditText nameField, EditText p1Field,
            EditText p2Field, IncludedButtonBinding includeButton,
            IncludeWarningBinding includeContentWarring, TextInputLayout inputLayoutName,
            TextInputLayout inputLayoutP1, ImageView ivEyes, View layoutP2,
            LinearLayout llDnsOption, LinearLayout rootLayout) {
        super(root);
        this.buttonActivationCode = buttonActivationCode;
        this.buttonRefreshDNS = buttonRefreshDNS;
        this.buttonVpn = buttonVpn;
        this.etDNSText = etDNSText;
        this.nameField = nameField;
        this.p1Field = p1Field;
        this.p2Field = p2Field;
        this.includeButton = includeButton;
        this.includeContentWarring = includeContentWarring;
        this.inputLayoutName = inputLayoutName;
        this.inputLayoutP1 = inputLayoutP1;
        this.ivEyes = ivEyes;
        this.layoutP2 = layoutP2;
        this.llDnsOption = llDnsOption;
        this.rootLayout = rootLayout;
    }

    /**
     * Each implementation attaches the LogViewModel in its own way.
     */
    public abstract void setViewModel(LogViewModel viewModel);

    /** Inflates user_form; the tag of the variant's root names the implementation that binds it. */
    public static UserFormBinding inflate(LayoutInflater inflater) {
        // With a null parent the form is inflated unattached, and the caller adds it.
        View view = inflater.inflate(R.layout.user_form, null, false);
        // The root's tag selects the implementation. A root with no tag gives null here.
        Object tag = view.getTag();
        // The constant comes first, so a null tag makes equals return false instead of throwing.
        if ("layout-large/user_form_0".equals(tag)) {
            return new UserFormLargeBindingImpl(view);
        }
        // Example: a tag of "layout-land/user_form_0" fails the large check and matches here,
        // which gives UserFormCompactBindingImpl.
        if ("layout-land/user_form_0".equals(tag)) {
            return new UserFormCompactBindingImpl(view);
        }
        // Any other tag, including null, falls through to the relative implementation.
        return new UserFormRelativeBindingImpl(view);
    }
}
