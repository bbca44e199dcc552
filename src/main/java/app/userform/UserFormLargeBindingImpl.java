/*
 * Binds the three EditText fields of the layout variant that wraps them in TextInputLayouts to the
 * view model's userDbModel name, P1 and P2, in both directions. The constructor maps the views
 * into a 20-slot array, passes them and the root LinearLayout to the base, and queues the first
 * bind. executeBindings pushes model values into the fields on dirty bit 1 or 2, and attaches the
 * inverse listeners only on bit 2, so later edits flow back through the model's setters.
 * dirtyFlags is guarded by the object's lock.
 */
package app.userform;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import app.textbinding.EditTextBindings;

import com.velbevel.devplayer.models.MultiUserDBModel;
import com.velbevel.devplayer.viewmodels.LogViewModel;
import com.google.android.material.textfield.TextInputLayout;
import com.play66.tean.R;

public final class UserFormLargeBindingImpl extends UserFormBinding {
    /**
     * Copies the name field's text into userDbModel.setName. It is skipped while no view model or
     * userDbModel exists, so such edits are dropped.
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
     * Same guard for P1, writing through setP1.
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
     * Same guard for P2, writing through setP2.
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
     * The initial -1 is replaced by 2 in the constructor. Bit value 1 means a new view model, and
     * 2 means the watchers are not yet attached.
     */
    public long dirtyFlags = -1L;


    /**
     * Id-to-slot table for mapBindings. Slots 0 to 5 are absent here and are filled from the
     * layout's binding tags.
     */
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.includeButton, 6);
        VIEW_IDS.put(R.id.includeContentWarring, 7);
        VIEW_IDS.put(R.id.ivAppLogo, 8);
        VIEW_IDS.put(R.id.ivImage, 9);
        VIEW_IDS.put(R.id.inputLayoutName, 10);
        VIEW_IDS.put(R.id.inputLayoutP1, 11);
        VIEW_IDS.put(R.id.layoutP2, 12);
        VIEW_IDS.put(R.id.inputLayoutP2, 13);
        VIEW_IDS.put(R.id.ivEyes, 14);
        VIEW_IDS.put(R.id.ll_dns_option, 15);
        VIEW_IDS.put(R.id.etDNSText, 16);
        VIEW_IDS.put(R.id.buttonVpn, 17);
        VIEW_IDS.put(R.id.buttonActivationCode, 18);
        VIEW_IDS.put(R.id.buttonRefreshDNS, 19);
    }

    public UserFormLargeBindingImpl(View view) {
        this(view, mapViews(view));
    }

    private UserFormLargeBindingImpl(View view, Object[] views) {
        // The casts follow the slot table. The buttons are at 18, 19 and 17, the TextInputLayouts
        // at 10 and 11, and the EditTexts at 3 to 5. The includes at 6 and 7 are bound only if
        // present, and slot 2 becomes the base's rootLayout.
        super(view, (Button) views[18], (Button) views[19], (Button) views[17], (TextView) views[16], (EditText) views[3], (EditText) views[4], (EditText) views[5], views[6] != null ? IncludedButtonBinding.bind((View) views[6]) : null, views[7] != null ? IncludeWarningBinding.bind((View) views[7]) : null, (TextInputLayout) views[10], (TextInputLayout) views[11], (ImageView) views[14], (View) views[12], (LinearLayout) views[15], (LinearLayout) views[2]);
        // Clearing the binding tags, including the one on rootLayout, leaves these views without
        // leftover tag values.
        this.nameField.setTag(null);
        this.p1Field.setTag(null);
        this.p2Field.setTag(null);
        this.rootLayout.setTag(null);
        ((ScrollView) views[0]).setTag(null);
        ((ConstraintLayout) views[1]).setTag(null);
        // Stores this binding on the root view under the dataBinding id so it can be found from
        // the view.
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // With only bit 2 set, the first pass attaches watchers and, since 2 & 3 equals 2,
            // also fills the fields. With no model yet, that fill leaves empty fields unchanged.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    private static Object[] mapViews(View view) {
        // Twenty slots hold indexes 0 to 19, the largest being buttonRefreshDNS at 19.
        Object[] mapBindings = new Object[20];
        ViewDataBinding.mapBindings(view, mapBindings, VIEW_IDS, true);
        return mapBindings;
    }

    @Override
    public final void executeBindings() {
        long dirty;
        synchronized (this) {
            // Reading and zeroing under one lock means a setViewModel arriving mid-pass re-marks
            // bit 1 and gets its own pass.
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        LogViewModel log = this.viewModel;
        String userDbModelP2 = null;
        String userDbModelP1 = null;
        String userDbModelName = null;
        // A mask of 3 refreshes the fields on either bit. After setViewModel alone, dirty is 1, so
        // the fields update and the watchers are not added again.
        long flag = dirty & 3L;
        if (flag != 0) {
            MultiUserDBModel userDbModel = null;
            if (log != null) {
                userDbModel = log.userDbModel;
            }
            // Missing the view model or the model leaves every value null. setText clears a
            // non-empty field to empty and skips an already empty one.
            if (userDbModel != null) {
                userDbModelName = userDbModel.getName();
                userDbModelP2 = userDbModel.getP2();
                userDbModelP1 = userDbModel.getP1();
            }
        }
        if (flag != 0) {
            // This runs before the watchers below on the first pass, so filling the fields does
            // not write back into the model. Afterwards, each write here fires that field's
            // watcher.
            EditTextBindings.setText(this.nameField, userDbModelName);
            EditTextBindings.setText(this.p1Field, userDbModelP1);
            EditTextBindings.setText(this.p2Field, userDbModelP2);
        }
        // The listener objects are final, so one attachment on the first bind is enough.
        if ((dirty & 2) != 0) {
            EditTextBindings.bindTextWatcher(this.nameField, this.nameWatcher);
            EditTextBindings.bindTextWatcher(this.p1Field, this.p1Watcher);
            EditTextBindings.bindTextWatcher(this.p2Field, this.p2Watcher);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero flag, the initial 2 included, counts as pending work.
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
            // Marks bit 1 so the next executeBindings reads name, P1 and P2 from the new model.
            // notifyChange and requestRebind then trigger that pass.
            this.dirtyFlags |= 1;
        }
        notifyChange();
        requestRebind();
    }
}
