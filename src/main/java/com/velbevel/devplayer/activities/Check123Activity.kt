package com.velbevel.devplayer.activities

import base.BaseActivity
import com.velbevel.databinding.Check123Binding
import utils.AppUtils

/**
 * Shown instead of the local player when the validity check (P5Json, AppUtils.isValid) failed.
 * It leads nowhere else: the only action opens the app's store page.
 */
class Check123Activity : BaseActivity<Check123Binding>(Check123BindingInflater) {

    override fun setupListeners() {
        binding.tvAppLink.setOnClickListener { AppUtils.openStorePage(this, packageName) }
    }
}
