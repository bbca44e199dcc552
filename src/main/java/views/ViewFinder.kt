package views

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * View lookups used by the hand-written bindings. The other lookup names (ViewLookup and the
 * ViewFinder of other packages) are imports of this object.
 */
object ViewFinder {

    fun findChildView(root: View, id: Int): View? = root.findViewById(id)

    /** The untyped form, for callers that cast the result or only test it for null. */
    fun findChildViewById(root: View, id: Int): View? = root.findViewById(id)

    @JvmName("findTypedChildViewById")
    fun <T : View> findChildViewById(root: View, id: Int): T? = root.findViewById(id)

    fun <T : View> find(root: View, id: Int): T? = root.findViewById(id)

    fun disableAnimations(recyclerView: RecyclerView) {
        recyclerView.itemAnimator = null
    }
}
