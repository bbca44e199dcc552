/*
 * Builds ActivityCatchUpBinding from the catch-up layout by looking up five required views in
 * nested order: three included layouts, each bound through its own binding class, then a
 * RecyclerView and the ad container. Before each lookup, id is set to that view's ID, so a missing
 * view is named in the exception.
 */
package com.velbevel.devplayer.activities

import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.velbevel.databinding.ActivityCatchUpBinding
import com.velbevel.databinding.CatchUpAppBarBinding
import app.userform.NoDataLayoutBinding
import app.userform.ProgressBarBinding
import com.play66.tean.R
import views.ViewFinder

object CatchUpBindingInflater : (LayoutInflater) -> ActivityCatchUpBinding {

    override fun invoke(inflater: LayoutInflater): ActivityCatchUpBinding {
        val view = inflater.inflate(R.layout.activity_catch_up, null, false)
        var id = R.id.includeAppBar
        val appBarView = ViewFinder.findChildView(view, R.id.includeAppBar)
        if (appBarView != null) {
            val includeAppBar = CatchUpAppBarBinding.bind(appBarView)
            id = R.id.includeNoDataView
            val noDataView = ViewFinder.findChildView(view, R.id.includeNoDataView)
            if (noDataView != null) {
                val includeNoDataView = NoDataLayoutBinding.bind(noDataView)
                id = R.id.includeProgressBar
                val progressBarView = ViewFinder.findChildView(view, R.id.includeProgressBar)
                if (progressBarView != null) {
                    val includeProgressBar = ProgressBarBinding.bind(progressBarView)
                    id = R.id.recyclerView
                    val recyclerView = ViewFinder.findChildView(view, R.id.recyclerView) as RecyclerView?
                    if (recyclerView != null) {
                        id = R.id.rlAds
                        val rlAds = ViewFinder.findChildView(view, R.id.rlAds) as RelativeLayout?
                        if (rlAds != null) {
                            // The root is cast to RelativeLayout, so a layout whose root has
                            // another type fails here with ClassCastException instead of the
                            // missing-view error.
                            return ActivityCatchUpBinding(
                                view as RelativeLayout, includeAppBar, includeNoDataView,
                                includeProgressBar, recyclerView, rlAds
                            )
                        }
                    }
                }
            }
        }
        // Reached only when a required view is absent; id then holds that view's ID, for example
        // R.id.recyclerView when the list is missing.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
