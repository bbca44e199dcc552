/*
 * Inflates activity_parental_control without a parent and looks up the app bar, tabs, pager and ad
 * container, all required. Only rlAds2 may be null.
 */
package com.velbevel.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat.requireViewById
import androidx.viewpager.widget.ViewPager
import app.userform.AppBarBinding
import com.google.android.material.tabs.TabLayout
import com.play66.tean.R

/** Hand-written binding of activity_parental_control: the tabs and their pager. */
class ActivityParentalControlBinding(val root: View) {
    /**
     * AppBarBinding.bind searches only within the include's root.
     */
    val includeAppBar = AppBarBinding.bind(requireViewById(root, R.id.includeAppBar))
    val tabLayout: TabLayout = requireViewById(root, R.id.tabLayout)
    val viewPager: ViewPager = requireViewById(root, R.id.viewPager)
    val rlAds: RelativeLayout = requireViewById(root, R.id.rlAds)
    val rlAds2: RelativeLayout? = root.findViewById(R.id.rlAds2)

    companion object {
        // @JvmStatic lets Java callers write ActivityParentalControlBinding.inflate(inflater).
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityParentalControlBinding(inflater.inflate(R.layout.activity_parental_control, null, false))
    }
}
