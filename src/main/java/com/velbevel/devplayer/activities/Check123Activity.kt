package com.velbevel.devplayer.activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import base.BaseActivity
import com.velbevel.databinding.Check123Binding

/**
 * Shown instead of the local player when the validity check (P5Json, AppUtils.isValid) failed.
 * It leads nowhere else: the only action opens the app's store page.
 */
class Check123Activity : BaseActivity<Check123Binding>(Check123BindingInflater) {

    override fun setupListeners() {
        binding.tvAppLink.setOnClickListener {
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
            } catch (e: ActivityNotFoundException) {
                startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
                )
            }
        }
    }
}
