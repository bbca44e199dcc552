/*
 * Builds the ActivityAccountInfoBinding for AccountInfoActivity. It inflates the account-info
 * layout and looks up children by id through ViewFinder in a fixed nested order. The app bar and
 * the button row are includes, and each is wrapped in its own binding. Every required view is
 * null-checked, and the first missing one ends inflation with a NullPointerException naming its
 * resource. Optional lookups, including rlAds2, never cause a failure.
 */
package com.velbevel.devplayer.activities

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.play66.tean.R
import databinding.ActivityAccountInfoBinding
import app.userform.AppBarBinding2
import app.userform.IncludedButtonBinding
import views.ViewFinder

/**
 * Inflater for ActivityAccountInfoBinding
 */
object AccountInfoActivityBindingInflater : (LayoutInflater) -> ActivityAccountInfoBinding {
    override fun invoke(inflater: LayoutInflater): ActivityAccountInfoBinding {
        // The layout is inflated detached, with no parent, and the returned root becomes the
        // binding's root.
        val view = inflater.inflate(R.layout.activity_account_info, null, false)
        // adGroup is looked up but not kept, and its absence is not checked.
        ViewFinder.findChildView(view, R.id.adGroup) as ConstraintLayout?
        // id of the last required view looked up, reported when it is missing
        var id = R.id.includeAppBar
        // id holds the required view being checked. If any check below fails, the throw at the end
        // reports that id.
        val appBarView = ViewFinder.findChildView(view, R.id.includeAppBar)
        if (appBarView != null) {
            // The app bar include is bound as soon as it is found, before the later required views
            // are checked.
            val appBar = AppBarBinding2.bind(appBarView)
            id = R.id.includedButton
            val includedButtonView = ViewFinder.findChildView(view, R.id.includedButton)
            if (includedButtonView != null) {
                // The included button row is bound here. AccountInfoActivity later reads
                // refreshButton and backButton from it.
                val includedButton = IncludedButtonBinding.bind(includedButtonView)
                id = R.id.layoutExpiryDate
                // layoutExpiryDate and progressBar must be present, but they are only checked and
                // are not passed to the binding.
                if ((ViewFinder.findChildView(view, R.id.layoutExpiryDate) as LinearLayout?) != null) {
                    // profileImage is optional and unused, and id is not updated for it.
                    ViewFinder.findChildView(view, R.id.profileImage) as ImageView?
                    id = R.id.progressBar
                    // This is the progressBar view inside the layout. The activity's loading
                    // indicator goes through ProgressUtils instead.
                    if ((ViewFinder.findChildView(view, R.id.progressBar) as ProgressBar?) != null) {
                        id = R.id.rlAds
                        val rlAds = ViewFinder.findChildView(view, R.id.rlAds) as RelativeLayout?
                        if (rlAds != null) {
                            // rlAds2 is not null-checked and may be passed to the binding as null,
                            // while rlAds is required.
                            val rlAds2 = ViewFinder.findChildView(view, R.id.rlAds2) as RelativeLayout?
                            id = R.id.tvAccountStatus
                            val tvAccountStatus = ViewFinder.findChildView(view, R.id.tvAccountStatus) as TextView?
                            if (tvAccountStatus != null) {
                                id = R.id.tvActiveConnection
                                val tvActiveConnection =
                                    ViewFinder.findChildView(view, R.id.tvActiveConnection) as TextView?
                                if (tvActiveConnection != null) {
                                    id = R.id.tvCreatedAt
                                    val tvCreatedAt = ViewFinder.findChildView(view, R.id.tvCreatedAt) as TextView?
                                    if (tvCreatedAt != null) {
                                        id = R.id.tvExpriy
                                        val tvExpriy = ViewFinder.findChildView(view, R.id.tvExpriy) as TextView?
                                        if (tvExpriy != null) {
                                            id = R.id.tvIsTrail
                                            val tvIsTrail = ViewFinder.findChildView(view, R.id.tvIsTrail) as TextView?
                                            if (tvIsTrail != null) {
                                                id = R.id.tvMaxConnection
                                                val tvMaxConnection =
                                                    ViewFinder.findChildView(view, R.id.tvMaxConnection) as TextView?
                                                if (tvMaxConnection != null) {
                                                    id = R.id.tvUsername
                                                    val tvUsername =
                                                        ViewFinder.findChildView(view, R.id.tvUsername) as TextView?
                                                    if (tvUsername != null) {
                                                        // The root is passed uncast here, unlike the about
                                                        // binding, so this layout's root type is not
                                                        // constrained by this code.
                                                        return ActivityAccountInfoBinding(
                                                            view, appBar, includedButton, rlAds, rlAds2,
                                                            tvAccountStatus, tvActiveConnection, tvCreatedAt,
                                                            tvExpriy, tvIsTrail, tvMaxConnection, tvUsername
                                                        )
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
        // Reached only after a required lookup returned null. The message names the resource, for
        // example package:id/tvUsername.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
