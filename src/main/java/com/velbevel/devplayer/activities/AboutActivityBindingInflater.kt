/*
 * Builds the ActivityAboutBinding that AboutActivity is constructed with, by inflating the about
 * layout and finding each child by id through ViewFinder. Required views are checked in a fixed
 * nested order, and the first one found missing aborts inflation with a NullPointerException that
 * names it. Optional lookups still run, but their results are dropped. Only the views the binding
 * keeps are handed to its constructor, together with the root and the bound app bar.
 */
package com.velbevel.devplayer.activities

import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.play66.tean.R
import databinding.ActivityAboutBinding
import app.userform.AppBarBinding2
import views.ViewFinder

/**
 * Inflater for ActivityAboutBinding
 */
object AboutActivityBindingInflater : (LayoutInflater) -> ActivityAboutBinding {
    /**
     * Returns from inside the innermost check only when every required view exists. Any null falls
     * out of the nesting to the throw at the end.
     */
    override fun invoke(inflater: LayoutInflater): ActivityAboutBinding {
        // The layout is inflated with no parent and without attaching, so the root comes back
        // detached.
        val view = inflater.inflate(R.layout.activity_about, null, false)
        // These four button lookups are optional: their results are discarded, so a missing button
        // never fails inflation.
        ViewFinder.findChildView(view, R.id.button_check_update) as Button?
        ViewFinder.findChildView(view, R.id.button_help) as Button?
        ViewFinder.findChildView(view, R.id.button_rate) as Button?
        ViewFinder.findChildView(view, R.id.button_share) as Button?
        // id of the last required view looked up, reported when it is missing
        var id = R.id.includeAppBar
        // Before each required lookup, its id is stored in id. When a check fails, id therefore
        // names exactly the view that was missing.
        val appBarView = ViewFinder.findChildView(view, R.id.includeAppBar)
        if (appBarView != null) {
            // The included app bar gets its own binding object, which ActivityAboutBinding holds
            // as appBar.
            val appBar = AppBarBinding2.bind(appBarView)
            id = R.id.ivAppLogo
            // ivAppLogo, ll_contact, recyclerView and tvAppName must exist, but they are only
            // null-checked and never kept in the binding.
            if ((ViewFinder.findChildView(view, R.id.ivAppLogo) as ImageView?) != null) {
                id = R.id.ivGram
                val ivGram = ViewFinder.findChildView(view, R.id.ivGram) as ImageView?
                if (ivGram != null) {
                    id = R.id.ivSkype
                    val ivSkype = ViewFinder.findChildView(view, R.id.ivSkype) as ImageView?
                    if (ivSkype != null) {
                        id = R.id.ivTele
                        val ivTele = ViewFinder.findChildView(view, R.id.ivTele) as ImageView?
                        if (ivTele != null) {
                            id = R.id.ivWhatsApp
                            val ivWhatsApp = ViewFinder.findChildView(view, R.id.ivWhatsApp) as ImageView?
                            if (ivWhatsApp != null) {
                                id = R.id.ivYoutube
                                val ivYoutube = ViewFinder.findChildView(view, R.id.ivYoutube) as ImageView?
                                if (ivYoutube != null) {
                                    id = R.id.ll_contact
                                    if ((ViewFinder.findChildView(view, R.id.ll_contact) as ConstraintLayout?) != null) {
                                        id = R.id.recyclerView
                                        if ((ViewFinder.findChildView(view, R.id.recyclerView) as RecyclerView?) != null) {
                                            // rl_left and tv_ are optional and unused: a missing
                                            // one does not change id or stop inflation.
                                            ViewFinder.findChildView(view, R.id.rl_left) as RelativeLayout?
                                            ViewFinder.findChildView(view, R.id.tv_) as TextView?
                                            id = R.id.tvAppName
                                            if ((ViewFinder.findChildView(view, R.id.tvAppName) as TextView?) != null) {
                                                id = R.id.tvAppVersion
                                                val tvAppVersion =
                                                    ViewFinder.findChildView(view, R.id.tvAppVersion) as TextView?
                                                if (tvAppVersion != null) {
                                                    // tv_contact is optional too. The return below casts
                                                    // the root to ScrollView, so the layout's root must
                                                    // be a ScrollView or the cast throws
                                                    // ClassCastException.
                                                    ViewFinder.findChildView(view, R.id.tv_contact) as TextView?
                                                    return ActivityAboutBinding(
                                                        view as ScrollView, appBar, ivGram, ivSkype, ivTele,
                                                        ivWhatsApp, ivYoutube, tvAppVersion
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
        // This point is reached only after a required lookup returned null. getResourceName turns
        // the numeric id into its package:type/name form for the message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
