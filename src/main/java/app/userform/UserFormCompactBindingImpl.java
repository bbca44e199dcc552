/*
 * Binds the form's three EditText fields to the name, P1 and P2 values of the view model's
 * userDbModel, in both directions. executeBindings copies model values into the fields whenever
 * bit 1 (view model replaced) or bit 2 (first bind) is dirty. On the first bind it also attaches
 * the three inverse listeners, which write edited text back through the model's setters.
 * dirtyFlags is read and changed only under the object's lock. The constructor maps the inflated
 * views into an array, passes them to the UserFormBinding base and schedules the first bind.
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
import com.play66.tean.R;

public final class UserFormCompactBindingImpl extends UserFormBinding {
    /**
     * Once attached, this runs on every change to the name field. It does nothing when there is no
     * view model or userDbModel, so edits made before setViewModel are not stored.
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
     * Same pattern for the P1 field, writing through setP1.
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
     * Same pattern for the P2 field, writing through setP2.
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
     * The field starts at -1 (all bits set), but the constructor overwrites it with 2. Value 1
     * marks a new view model, and value 2 marks watchers still to be attached.
     */
    public long dirtyFlags = -1L;


    /**
     * Maps view ids to slots in the array that mapBindings fills. Slots 0 to 5 are not listed;
     * mapBindings fills them from the layout's binding tags.
     */
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.includeContentWarring, 6);
        VIEW_IDS.put(R.id.includeButton, 7);
        VIEW_IDS.put(R.id.ivImage, 8);
        VIEW_IDS.put(R.id.ivAppLogo, 9);
        VIEW_IDS.put(R.id.buttonRefreshDNS, 10);
        VIEW_IDS.put(R.id.layoutP2, 11);
        VIEW_IDS.put(R.id.ivEyes, 12);
        VIEW_IDS.put(R.id.ll_dns_option, 13);
        VIEW_IDS.put(R.id.etDNSText, 14);
        VIEW_IDS.put(R.id.buttonVpn, 15);
        VIEW_IDS.put(R.id.buttonActivationCode, 16);
    }

    public UserFormCompactBindingImpl(View view) {
        this(view, mapViews(view));
    }

    private UserFormCompactBindingImpl(View view, Object[] views) {
        // The casts depend on slot numbers. Slots 16, 10 and 15 are the buttons, 3 to 5 are the
        // EditTexts, and the includes at 7 and 6 are bound only when present. The three null
        // arguments are base fields this layout has no view for.
        super(view, (Button) views[16], (Button) views[10], (Button) views[15], (TextView) views[14], (EditText) views[3], (EditText) views[4], (EditText) views[5], views[7] != null ? IncludedButtonBinding.bind((View) views[7]) : null, views[6] != null ? IncludeWarningBinding.bind((View) views[6]) : null, null,  null, (ImageView) views[12], (View) views[11], (LinearLayout) views[13], null);
        // Clearing the tags removes the binding tags that mapBindings matched, so they do not stay
        // on the views.
        this.nameField.setTag(null);
        this.p1Field.setTag(null);
        this.p2Field.setTag(null);
        ((ScrollView) views[0]).setTag(null);
        ((RelativeLayout) views[1]).setTag(null);
        ((LinearLayout) views[2]).setTag(null);
        // The root carries this binding under the dataBinding id, so it can be looked up from the
        // view.
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Only bit 2 is set. The first pass therefore attaches watchers, and because 2 & 3 is
            // nonzero it also writes the fields; with no view model the values are null, and empty
            // fields are left alone.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    private static Object[] mapViews(View view) {
        // Size 17 covers slots 0 to 16, where 16 is the highest index in VIEW_IDS.
        Object[] mapBindings = new Object[17];
        ViewDataBinding.mapBindings(view, mapBindings, VIEW_IDS, true);
        return mapBindings;
    }

    @Override
    public final void executeBindings() {
        long dirty;
        synchronized (this) {
            // Flags are taken and cleared together under the lock, so a setViewModel that lands
            // during this pass sets bit 1 again rather than being lost.
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        LogViewModel log = this.viewModel;
        String userDbModelP2 = null;
        String userDbModelP1 = null;
        String userDbModelName = null;
        // Either bit refreshes the fields. For example, dirty 1 after setViewModel gives flag 1,
        // which rewrites the fields but does not re-add the watchers.
        long flag = dirty & 3L;
        if (flag != 0) {
            MultiUserDBModel userDbModel = null;
            if (log != null) {
                userDbModel = log.userDbModel;
            }
            // If the view model or its userDbModel is null, all three values stay null. setText
            // then clears non-empty fields and leaves empty ones untouched.
            if (userDbModel != null) {
                userDbModelName = userDbModel.getName();
                userDbModelP2 = userDbModel.getP2();
                userDbModelP1 = userDbModel.getP1();
            }
        }
        if (flag != 0) {
            // Fields are written before the watchers are attached below, so the first fill does
            // not echo back into the model. Later writes do fire the attached watchers.
            EditTextBindings.setText(this.nameField, userDbModelName);
            EditTextBindings.setText(this.p1Field, userDbModelP1);
            EditTextBindings.setText(this.p2Field, userDbModelP2);
        }
        // Watchers are attached only on the first bind, because the listener objects never change.
        if ((dirty & 2) != 0) {
            EditTextBindings.bindTextWatcher(this.nameField, this.nameWatcher);
            EditTextBindings.bindTextWatcher(this.p1Field, this.p1Watcher);
            EditTextBindings.bindTextWatcher(this.p2Field, this.p2Watcher);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true whenever a bind is still pending, including before the first
            // executeBindings.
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
            // Bit 1 makes the next pass reload the fields from the new model. notifyChange and
            // requestRebind then schedule that pass.
            this.dirtyFlags |= 1;
        }
        notifyChange();
        requestRebind();
    }
}
