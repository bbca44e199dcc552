/*
 * Inflates the clear-cache layout and builds a ClearActivityBinding from its views by hand,
 * failing fast when a required view is absent. Each required lookup first records its id in
 * missingId. When a check fails, control drops out of the nested ifs to a NullPointerException
 * that names exactly that view.
 */
package com.velbevel.devplayer.activities

import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import views.ViewFinder as ViewLookup
import app.userform.AppBarBinding
import app.userform.ClearActivityBinding
import com.play66.tean.R

/**
 * Binding inflater for [ClearActivityBinding].
 */
object ClearBindingInflater : (LayoutInflater) -> ClearActivityBinding {
    override fun invoke(inflater: LayoutInflater): ClearActivityBinding {
        // Inflated without a parent, so the root has no parent layout params and the caller must
        // attach it.
        val view = inflater.inflate(R.layout.activity_clear, null, false)
        // Optional view, not kept in the binding
        ViewLookup.findChildViewById(view, R.id.adGroup)
        // Required views are checked in this order: buttonClearCache, checkboxAutoClearCache,
        // includeAppBar, recyclerView, rlAds, textCacheSize. The first one not found is the one
        // reported.
        var missingId = R.id.buttonClearCache
        val buttonClearCache = ViewLookup.findChildViewById(view, R.id.buttonClearCache) as TextView?
        if (buttonClearCache != null) {
            missingId = R.id.checkboxAutoClearCache
            val checkboxAutoClearCache = ViewLookup.findChildViewById(view, R.id.checkboxAutoClearCache) as CheckBox?
            if (checkboxAutoClearCache != null) {
                missingId = R.id.includeAppBar
                val appBarView = ViewLookup.findChildViewById(view, R.id.includeAppBar)
                if (appBarView != null) {
                    // The included app bar is bound to its own AppBarBinding only after its root
                    // view is found.
                    val includeAppBar = AppBarBinding.bind(appBarView)
                    missingId = R.id.recyclerView
                    val recyclerView = ViewLookup.findChildViewById(view, R.id.recyclerView) as RecyclerView?
                    if (recyclerView != null) {
                        missingId = R.id.rlAds
                        val rlAds = ViewLookup.findChildViewById(view, R.id.rlAds) as RelativeLayout?
                        if (rlAds != null) {
                            // rlAds2 is optional: it is looked up without updating missingId and
                            // may reach the binding as null.
                            val rlAds2 = ViewLookup.findChildViewById(view, R.id.rlAds2) as RelativeLayout?
                            missingId = R.id.textCacheSize
                            val textCacheSize = ViewLookup.findChildViewById(view, R.id.textCacheSize) as TextView?
                            if (textCacheSize != null) {
                                // The cast assumes the layout's top element is a ConstraintLayout;
                                // any other type throws ClassCastException here instead of the
                                // missing-view error.
                                return ClearActivityBinding(
                                    view as ConstraintLayout,
                                    buttonClearCache,
                                    checkboxAutoClearCache,
                                    includeAppBar,
                                    recyclerView,
                                    rlAds,
                                    rlAds2,
                                    textCacheSize
                                )
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its full resource name for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
