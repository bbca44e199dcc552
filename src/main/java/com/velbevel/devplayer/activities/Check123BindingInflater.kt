/*
 * Builds Check123Binding from the check123 layout and fails with the missing view's resource name
 * when any of its three required views is absent.
 */
package com.velbevel.devplayer.activities

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.velbevel.databinding.Check123Binding
import com.play66.tean.R
import views.ViewFinder

object Check123BindingInflater : (LayoutInflater) -> Check123Binding {

    override fun invoke(inflater: LayoutInflater): Check123Binding {
        val view = inflater.inflate(R.layout.check123, null, false)
        var id = R.id.ll_check123Failed
        // ll_check123Failed must exist, but it is only checked and not kept in the binding.
        if ((ViewFinder.findChildView(view, R.id.ll_check123Failed) as LinearLayout?) != null) {
            id = R.id.tvAppLink
            val tvAppLink = ViewFinder.findChildView(view, R.id.tvAppLink) as TextView?
            if (tvAppLink != null) {
                id = R.id.tvCheckFailed
                val tvCheckFailed = ViewFinder.findChildView(view, R.id.tvCheckFailed) as TextView?
                if (tvCheckFailed != null) {
                    // The root must be a LinearLayout, or the cast throws ClassCastException.
                    return Check123Binding(view as LinearLayout, tvAppLink, tvCheckFailed)
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
