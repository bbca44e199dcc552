package androidx.lifecycle

import android.view.View
import com.play66.tean.R

/**
 * Stores the owner as a view tag; passing null clears it.
 */
fun setViewTreeLifecycleOwner(view: View, owner: LifecycleOwner?) {
    view.setTag(R.id.view_tree_lifecycle_owner, owner)
}
