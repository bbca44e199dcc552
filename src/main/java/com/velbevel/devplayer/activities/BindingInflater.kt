package com.velbevel.devplayer.activities

import android.view.LayoutInflater
import databinding.ContentNewDashboardBinding

// Inflates the dashboard layout for the activity's base class.
object BindingInflater : (LayoutInflater) -> ContentNewDashboardBinding {
    /**
     * A stateless object, so it can be passed to the base-class constructor without an activity
     * instance.
     */
    override fun invoke(inflater: LayoutInflater): ContentNewDashboardBinding {
        return ContentNewDashboardBinding.inflate(inflater)
    }
}
