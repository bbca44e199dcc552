/*
 * Inflates the live category dialog layout and builds its binding, which includes a nested
 * IncludeProgressBarBinding for the included progress layout. invoke inflates the layout without
 * attaching it, adds the root to the container only when attachToRoot is set, then calls bind.
 * bind walks the required children in a fixed order and updates id before each lookup. Because of
 * this, a missing child is reported by its resource name in a NullPointerException. Several
 * children are checked only for presence, while the rest are passed into the binding constructor.
 * The resulting binding is what LiveCatDialogFragment reads as binding.
 */
package app.ui.dialogs

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.play66.tean.R
import databinding.IncludeProgressBarBinding
import databinding.LiveCatDialogeFragmentBinding
import views.ViewFinder as ViewLookup

object LiveCatDialogBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> LiveCatDialogeFragmentBinding {

    /**
     * The object can be passed as a plain three-argument inflate function. When attachToRoot is
     * true the container must not be null, or the !! throws.
     */
    override fun invoke(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): LiveCatDialogeFragmentBinding {
        val root = inflater.inflate(R.layout.live_cat_dialoge_fragment, container, false)
        if (attachToRoot)  container!!.addView(root)
        return  bind(root)
    }

    // Every required child has to be present; the first missing id is reported.
    private fun bind(view: View): LiveCatDialogeFragmentBinding {
        // A null lookup leaves id naming that child and skips the rest of the chain. For example,
        // if endLayout, the progress layout, ivBack and ivNext are found but ivPrev is not, the
        // message names ivPrev.
        var id = R.id.endLayout
        val endLayout = ViewLookup.findChildViewById<View>(view, R.id.endLayout)
        if (endLayout != null) {
            id = R.id.includeProgressBar
            val progressView = ViewLookup.findChildViewById<View>(view, R.id.includeProgressBar)
            if (progressView != null) {
                // The included view is cast to LinearLayout. Any other type throws
                // ClassCastException rather than the missing-view NullPointerException below.
                val progressLayout = progressView as LinearLayout
                // The included layout's root is passed for both constructor arguments of the
                // nested binding.
                val includeProgressBar = IncludeProgressBarBinding(progressLayout, progressLayout)
                id = R.id.ivBack
                val ivBack = ViewLookup.findChildViewById<ImageView>(view, R.id.ivBack)
                if (ivBack != null) {
                    id = R.id.ivNext
                    val ivNext = ViewLookup.findChildViewById<ImageView>(view, R.id.ivNext)
                    if (ivNext != null) {
                        id = R.id.ivPrev
                        val ivPrev = ViewLookup.findChildViewById<ImageView>(view, R.id.ivPrev)
                        if (ivPrev != null) {
                            id = R.id.layoutChannelList
                            // layoutChannelList, ll_cat, startLayout, tvTitle and viewLine must be
                            // present, but they are not stored in the binding.
                            if (ViewLookup.findChildViewById<LinearLayout>(view, R.id.layoutChannelList) != null) {
                                id = R.id.ll_cat
                                if (ViewLookup.findChildViewById<LinearLayout>(view, R.id.ll_cat) != null) {
                                    id = R.id.recyclerView
                                    val recyclerView = ViewLookup.findChildViewById<RecyclerView>(view, R.id.recyclerView)
                                    if (recyclerView != null) {
                                        id = R.id.recyclerViewCat
                                        val recyclerViewCat = ViewLookup.findChildViewById<RecyclerView>(view, R.id.recyclerViewCat)
                                        if (recyclerViewCat != null) {
                                            id = R.id.startLayout
                                            if (ViewLookup.findChildViewById<ConstraintLayout>(view, R.id.startLayout) != null) {
                                                id = R.id.tvTitle
                                                if (ViewLookup.findChildViewById<TextView>(view, R.id.tvTitle) != null) {
                                                    id = R.id.viewLine
                                                    if (ViewLookup.findChildViewById<View>(view, R.id.viewLine) != null) {
                                                        // The root must be a ConstraintLayout, or the cast
                                                        // throws ClassCastException.
                                                        return LiveCatDialogeFragmentBinding(view as ConstraintLayout, endLayout, includeProgressBar, ivBack,
                                                            ivNext, ivPrev, recyclerView, recyclerViewCat)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when some lookup returned null, and id holds the first child that
        // failed.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
