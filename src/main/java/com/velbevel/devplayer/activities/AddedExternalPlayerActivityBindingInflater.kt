/*
 * Builds the ActivitySelectExternalPlayerBinding for AddedExternalPlayerActivity. It inflates the
 * layout and finds each child by id through ViewFinder, in a fixed nested order. Required views
 * are null-checked, and the first missing one ends inflation with a NullPointerException naming
 * it. The app bar include is bound through AppBarBinding, while the progress include is wrapped
 * directly from its root view.
 */
package com.velbevel.devplayer.activities

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.play66.tean.R
import databinding.ActivitySelectExternalPlayerBinding
import app.userform.AppBarBinding
import app.userform.ProgressBarBinding
import views.ViewFinder

object AddedExternalPlayerActivityBindingInflater :
    (LayoutInflater) -> ActivitySelectExternalPlayerBinding {
    override fun invoke(inflater: LayoutInflater): ActivitySelectExternalPlayerBinding {
        // The layout is inflated with no parent and without attaching, so the root is returned
        // detached.
        val view = inflater.inflate(R.layout.activity_select_external_player, null, false)
        ViewFinder.findChildView(view, R.id.adGroup) as ConstraintLayout?
        // id of the last required view looked up, reported when it is missing
        var id = R.id.addPlayerView
        // addPlayerView is the first required view. The activity shows it as the empty state.
        val addPlayerView = ViewFinder.findChildView(view, R.id.addPlayerView) as LinearLayout?
        if (addPlayerView != null) {
            id = R.id.includeAppBar
            // id is moved forward before each required lookup, so a failure reports the view that
            // was missing.
            val appBarView = ViewFinder.findChildView(view, R.id.includeAppBar)
            if (appBarView != null) {
                val appBar = AppBarBinding.bind(appBarView)
                id = R.id.includeProgressBar
                val progressBarView = ViewFinder.findChildView(view, R.id.includeProgressBar)
                if (progressBarView != null) {
                    // The include's root must be a LinearLayout, otherwise this cast throws. It is
                    // passed as both of the first two arguments to ProgressBarBinding, and
                    // setLoadingState later reads it as progressLayout.
                    val progressLayout = progressBarView as LinearLayout
                    val progressBar = ProgressBarBinding(progressLayout, progressLayout, 1)
                    id = R.id.ivAddBig
                    // ivAddBig must exist but is only checked. It is not kept in the binding.
                    if ((ViewFinder.findChildView(view, R.id.ivAddBig) as ImageView?) != null) {
                        id = R.id.recyclerView
                        val recyclerView = ViewFinder.findChildView(view, R.id.recyclerView) as RecyclerView?
                        if (recyclerView != null) {
                            id = R.id.rlAds
                            val rlAds = ViewFinder.findChildView(view, R.id.rlAds) as RelativeLayout?
                            if (rlAds != null) {
                                // rlAds2 is optional and may be passed as null, unlike the
                                // required rlAds.
                                val rlAds2 = ViewFinder.findChildView(view, R.id.rlAds2) as RelativeLayout?
                                return ActivitySelectExternalPlayerBinding(
                                    view, addPlayerView, appBar, progressBar, recyclerView, rlAds, rlAds2
                                )
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a required lookup returned null. getResourceName gives the
        // package:type/name form for the message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
