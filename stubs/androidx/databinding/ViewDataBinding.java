// Stand-in for androidx.databinding's ViewDataBinding (the data-binding runtime is not served by
// the package registry; databinding-common is, and gives InverseBindingListener). It keeps what
// the hand-written UserForm*BindingImpl classes use: the root view, the mapping of a layout's
// views into binding slots, and running pending bindings.
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewDataBinding {
    private final View root;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    /** Writes the bound values into the views. */
    protected abstract void executeBindings();

    /** Whether a value changed since the last executeBindings. */
    public abstract boolean hasPendingBindings();

    public void executePendingBindings() {
        if (hasPendingBindings()) executeBindings();
    }

    /**
     * Rebinding is requested after a change. The stand-in runs the pending bindings at once on
     * the calling thread instead of on the next frame.
     */
    protected void requestRebind() {
        executePendingBindings();
    }

    /**
     * Notifies observers of the binding's properties that one changed. Nothing in the app
     * observes a binding, so no one is told.
     */
    protected void notifyChange() {
    }

    /**
     * Maps the views under root into slots: a view tagged "..._N" (the layout root is tagged
     * "layout/name_0", bound views "binding_N") goes to slot N; any other view whose id is a key
     * of viewIds goes to that key's slot. A slot keeps the first view found for it.
     */
    protected static void mapBindings(View root, Object[] bindings, SparseIntArray viewIds, boolean isRoot) {
        int slot = -1;
        Object tag = root.getTag();
        if (tag instanceof String) {
            String text = (String) tag;
            int underscore = text.lastIndexOf('_');
            if (underscore >= 0 && (isRoot || !text.startsWith("layout/"))) {
                try {
                    slot = Integer.parseInt(text.substring(underscore + 1));
                } catch (NumberFormatException e) {
                    slot = -1;
                }
            }
        }
        if (slot < 0 && root.getId() != View.NO_ID && viewIds != null) {
            slot = viewIds.get(root.getId(), -1);
        }
        if (slot >= 0 && slot < bindings.length && bindings[slot] == null) {
            bindings[slot] = root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int index = 0; index < group.getChildCount(); index++) {
                mapBindings(group.getChildAt(index), bindings, viewIds, false);
            }
        }
    }
}
