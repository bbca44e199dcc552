/*
 * Exposes a float "childrenAlpha" on a ViewGroup for property animation. set stores the value in a
 * view tag and copies it to each current child's alpha, and get reads that tag back, falling back
 * to 1.0 when nothing has been stored yet.
 */
package app.animation;

import android.util.Property;
import android.view.ViewGroup;

import com.play66.tean.R;

public final class ChildrenAlphaProperty extends Property {
    public static final ChildrenAlphaProperty INSTANCE = new ChildrenAlphaProperty();

    public ChildrenAlphaProperty() {
        super(Float.class, "childrenAlpha");
    }

    @Override
    public final Object get(Object object) {
        ViewGroup viewGroup = (ViewGroup) object;
        Float alpha = (Float) viewGroup.getTag(R.id.mtrl_internal_children_alpha_tag);
        if (alpha != null) {
            return alpha;
        } else {
            return 1.0F;
        }
    }

    @Override
    public final void set(Object object, Object value) {
        ViewGroup viewGroup = (ViewGroup) object;
        float alpha = (Float) value;
        // The tag is written before the loop, so get reports the last value even for a group with
        // no children.
        viewGroup.setTag(R.id.mtrl_internal_children_alpha_tag, alpha);
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            viewGroup.getChildAt(i).setAlpha(alpha);
        }
    }
}
