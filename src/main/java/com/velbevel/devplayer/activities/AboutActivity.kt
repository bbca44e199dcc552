/*
 * Sets up the about screen. It wires the contact icons to click listeners, hides ivGram and ivTele
 * and shows ivWhatsApp, and displays the version string with a fixed suffix.
 */
package com.velbevel.devplayer.activities

import android.view.View
import base.BackClickListener
import base.BackClickListener2
import base.BaseActivity
import base.PrimaryClickListener
import base.QuaternaryClickListener
import base.SecondaryClickListener
import com.play66.tean.R
import databinding.ActivityAboutBinding

class AboutActivity : BaseActivity<ActivityAboutBinding>(AboutActivityBindingInflater) {

    override fun observeViewModel() {

    }

    override fun setupListeners() {
        binding.appBar.btnBack.setOnClickListener(BackClickListener(0, this))
        binding.ivGram.visibility = View.GONE
        binding.ivSkype.setOnClickListener(SecondaryClickListener(0, this))
        binding.ivTele.setOnClickListener(PrimaryClickListener(0, this))

        binding.ivYoutube.setOnClickListener(BackClickListener2(0, this))

        // ivTele got its listener above, but hiding it here means no tap reaches that listener
        // while the view stays gone.
        binding.ivTele.visibility =  View.GONE
        binding.ivWhatsApp.visibility =  View.VISIBLE

        binding.ivWhatsApp.setOnClickListener(QuaternaryClickListener(0, this))

    }

    override fun initView() {
        // The suffix is added to the resource text, so a resource of "Version 2" displays as
        // "Version 2-1.5".
        val version = getString(R.string.version) + "-1.5"
        binding.tvAppVersion.text = version
    }
}
