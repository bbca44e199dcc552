/*
 * Binds a relative-layout form's name, P1 and P2 EditTexts to the view model's userDbModel in both
 * directions. The constructor collects views into a 20-slot array by id and binding tag, hands
 * them to UserFormBinding with no root layout, and requests the first bind. executeBindings copies
 * model values into the fields when dirty bit 1 or 2 is set, and on bit 2 attaches the inverse
 * listeners, which push edits back through the setters. All access to dirtyFlags goes through the
 * object's lock.
 */
package app.userform;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import app.textbinding.EditTextBindings;

import com.velbevel.devplayer.models.MultiUserDBModel;
import com.velbevel.devplayer.viewmodels.LogViewModel;
import com.google.android.material.textfield.TextInputLayout;
import com.play66.tean.R;

public final class UserFormRelativeBindingImpl extends UserFormBinding {
    /**
     * Each view id maps to its slot in the array filled by mapBindings. Slots 0 to 5 are absent
     * here and come from binding tags.
     */
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    /**
     * Stores the name field's text through setName on each change once attached. It does nothing
     * while there is no view model or userDbModel.
     */
    public final InverseBindingListener nameWatcher = new InverseBindingListener() {
        @Override
        public final void onChange() {
            String name = EditTextBindings.getText(nameField);
            LogViewModel log = viewModel;
            if (log != null) {
                MultiUserDBModel userDbModel = log.userDbModel;
                if (userDbModel != null) {
                    userDbModel.setName(name);
                }
            }
        }
    };
    /**
     * Same guarded write-back for P1, through setP1.
     */
    public final InverseBindingListener p1Watcher = new InverseBindingListener() {
        @Override
        public final void onChange() {
            String p1 = EditTextBindings.getText(p1Field);
            LogViewModel log = viewModel;
            if (log != null) {
                MultiUserDBModel userDbModel = log.userDbModel;
                if (userDbModel != null) {
                    userDbModel.setP1(p1);
                }
            }
        }
    };
    /**
     * Same guarded write-back for P2, through setP2.
     */
    public final InverseBindingListener p2Watcher = new InverseBindingListener() {
        @Override
        public final void onChange() {
            String p2 = EditTextBindings.getText(p2Field);
            LogViewModel log = viewModel;
            if (log != null) {
                MultiUserDBModel userDbModel = log.userDbModel;
                if (userDbModel != null) {
                    userDbModel.setP2(p2);
                }
            }
        }
    };
    /**
     * Begins at -1, then the constructor sets it to exactly 2. Bit 1 marks a replaced view model,
     * and bit 2 marks watchers not yet attached.
     */
    public long dirtyFlags = -1L;

    static {
        VIEW_IDS.put(R.id.includeContentWarring, 6);
        VIEW_IDS.put(R.id.includeButton, 7);
        VIEW_IDS.put(R.id.ivImage, 8);
        VIEW_IDS.put(R.id.ivAppLogo, 9);
        VIEW_IDS.put(R.id.buttonRefreshDNS, 10);
        VIEW_IDS.put(R.id.inputLayoutName, 11);
        VIEW_IDS.put(R.id.inputLayoutP1, 12);
        VIEW_IDS.put(R.id.layoutP2, 13);
        VIEW_IDS.put(R.id.inputLayoutP2, 14);
        VIEW_IDS.put(R.id.ivEyes, 15);
        VIEW_IDS.put(R.id.ll_dns_option, 16);
        VIEW_IDS.put(R.id.etDNSText, 17);
        VIEW_IDS.put(R.id.buttonVpn, 18);
        VIEW_IDS.put(R.id.buttonActivationCode, 19);
    }

    public UserFormRelativeBindingImpl(View view) {
        this(view, mapViews(view));
    }

    private UserFormRelativeBindingImpl(View view, Object[] views) {
        // Slot use: buttons at 19, 10 and 18; text fields at 3 to 5; TextInputLayouts at 11 and
        // 12; includes at 7 and 6, bound only if present. The other two null arguments are base
        // fields with no matching view here.
        super(view, (Button) views[19], (Button) views[10], (Button) views[18], (TextView) views[17], (EditText) views[3], (EditText) views[4], (EditText) views[5], views[7] != null ? IncludedButtonBinding.bind((View) views[7]) : null, views[6] != null ? IncludeWarningBinding.bind((View) views[6]) : null, (TextInputLayout) views[11], (TextInputLayout) views[12], (ImageView) views[15], (View) views[13], (LinearLayout) views[16], null);

        // Binding tags on the matched views are cleared, so they do not remain as view tags.
        this.nameField.setTag(null);
        this.p1Field.setTag(null);
        this.p2Field.setTag(null);

        ((ScrollView) views[0]).setTag(null);
        ((RelativeLayout) views[1]).setTag(null);
        ((LinearLayout) views[2]).setTag(null);
        // Attaches this binding to the root view under the dataBinding id.
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Starting with bit 2 alone makes the first pass attach watchers and, since 2 & 3 is
            // nonzero, also write the fields. Without a model, empty fields are left as they are.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    private static Object[] mapViews(View view) {
        // Twenty entries fit indexes 0 to 19, and 19 (buttonActivationCode) is the largest.
        Object[] mapBindings = new Object[20];
        ViewDataBinding.mapBindings(view, mapBindings, VIEW_IDS, true);
        return mapBindings;
    }

    @Override
    public final void executeBindings() {
        long dirty;
        synchronized (this) {
            // The snapshot and reset share one lock, so a concurrent setViewModel re-marks bit 1
            // instead of being cleared unseen.
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        LogViewModel log = this.viewModel;
        String userDbModelP2 = null;
        String userDbModelP1 = null;
        String userDbModelName = null;
        // Both bits trigger a field refresh. For example, dirty 3 on a pass after setViewModel and
        // before the first bind gives flag 3, which fills the fields and also attaches the
        // watchers.
        long flag = dirty & 3L;
        if (flag != 0) {
            MultiUserDBModel userDbModel = null;
            if (log != null) {
                userDbModel = log.userDbModel;
            }
            // With no view model or model, the three values remain null. Non-empty fields are then
            // emptied and empty ones are skipped.
            if (userDbModel != null) {
                userDbModelName = userDbModel.getName();
                userDbModelP2 = userDbModel.getP2();
                userDbModelP1 = userDbModel.getP1();
            }
        }
        if (flag != 0) {
            // These writes precede watcher attachment on the first pass, which avoids copying the
            // initial values back into the model. Later writes fire the watchers.
            EditTextBindings.setText(this.nameField, userDbModelName);
            EditTextBindings.setText(this.p1Field, userDbModelP1);
            EditTextBindings.setText(this.p2Field, userDbModelP2);
        }
        // Since the listener fields never change, they are attached once, on the initial bind.
        if ((dirty & 2) != 0) {
            EditTextBindings.bindTextWatcher(this.nameField, this.nameWatcher);
            EditTextBindings.bindTextWatcher(this.p1Field, this.p1Watcher);
            EditTextBindings.bindTextWatcher(this.p2Field, this.p2Watcher);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means a pass is still due, including the initial 2.
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void setViewModel(LogViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 1 causes the next pass to reload all three fields from the new model.
            // notifyChange and requestRebind then schedule it.
            this.dirtyFlags |= 1;
        }
        notifyChange();
        requestRebind();
    }
}
