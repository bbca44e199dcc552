/*
 * Inflates stream_layout, optionally attaches it to the parent, looks up its child views and
 * builds a StreamLayoutBinding from them. Five views are required: includeAppBar,
 * includeNoDataLayout, includeProgressBar, recyclerView and rlAds. They are checked in that nested
 * order, and the first one missing aborts with a NullPointerException. The remaining lookups are
 * passed through as they are, so those binding fields may be null.
 */
package app.daltavex

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.userform.IncludeAppBarBinding
import app.userform.NoDataLayoutBinding
import app.userform.ProgressBarBinding
import app.userform.StreamLayoutBinding
import views.ViewFinder
import com.play66.tean.R

/**
 * A singleton that implements the function type directly, so it can be passed wherever a
 * (LayoutInflater, ViewGroup?, Boolean) -> StreamLayoutBinding is expected, such as a fragment's
 * inflate argument.
 */
object StreamLayoutInflater : (LayoutInflater, ViewGroup?, Boolean) -> StreamLayoutBinding {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): StreamLayoutBinding {
        // Inflating with attachToRoot false makes inflate return the layout's own root rather than
        // the parent, and the lookups below need that root. Attaching is done by hand; with
        // attachToParent true and a null parent, the !! throws.
        val root = inflater.inflate(R.layout.stream_layout,parent,false)
        if (attachToParent) {
            parent!!.addView(root)
        }
        val adGroup = ViewFinder.find<ConstraintLayout>(root, R.id.adGroup)
        val etCategorySearch = ViewFinder.find<EditText>(root, R.id.etCategorySearch)
        // id of the required view being looked up, reported if it is missing
        var missingId = R.id.includeAppBar
        val appBarRoot = ViewFinder.find<View>(root, R.id.includeAppBar)
        if (appBarRoot != null) {
            val includeAppBar = IncludeAppBarBinding.bind(appBarRoot)
            // missingId is advanced just before each required lookup, so on fall-through it names
            // the first required view that was null. For example, if the app bar and no-data views
            // are found but the progress view is not, missingId holds includeProgressBar.
            missingId = R.id.includeNoDataLayout
            val noDataRoot = ViewFinder.find<View>(root, R.id.includeNoDataLayout)
            if (noDataRoot != null) {
                val includeNoDataLayout = NoDataLayoutBinding.bind(noDataRoot)
                missingId = R.id.includeProgressBar
                val progressRoot = ViewFinder.find<View>(root, R.id.includeProgressBar)
                if (progressRoot != null) {
                    // The cast throws ClassCastException if the included view is not a
                    // LinearLayout. The same LinearLayout is given as both constructor arguments.
                    val progressLayout = progressRoot as LinearLayout
                    val includeProgressBar = ProgressBarBinding(progressLayout, progressLayout)
                    val miniControlLayout = ViewFinder.find<LinearLayout>(root, R.id.miniControlLayout)
                    missingId = R.id.recyclerView
                    val recyclerView = ViewFinder.find<RecyclerView>(root, R.id.recyclerView)
                    if (recyclerView != null) {
                        val recyclerViewCategories = ViewFinder.find<RecyclerView>(root, R.id.recyclerViewCategories)
                        missingId = R.id.rlAds
                        val rlAds = ViewFinder.find<RelativeLayout>(root, R.id.rlAds)
                        if (rlAds != null) {
                            val rlAds2 = ViewFinder.find<RelativeLayout>(root, R.id.rlAds2)
                            val sideCategories = ViewFinder.find<LinearLayout>(root, R.id.sideCategories)
                            // The root must be a ConstraintLayout, otherwise this cast throws.
                            return StreamLayoutBinding(
                                root as ConstraintLayout,
                                etCategorySearch,
                                includeAppBar,
                                includeNoDataLayout,
                                includeProgressBar,
                                recyclerView,
                                recyclerViewCategories,
                                rlAds,
                                rlAds2,
                                sideCategories
                            )
                        }
                    }
                }
            }
        }
        // Reached only when a required lookup returned null; getResourceName turns the id into its
        // package:type/entry name for the message.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
