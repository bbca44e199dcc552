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
        val iAbout = binding
        iAbout.appBar.btnBack.setOnClickListener(BackClickListener(0, this))
        iAbout.ivGram.visibility = View.GONE
        iAbout.ivSkype.setOnClickListener(SecondaryClickListener(0, this))
        iAbout.ivTele.setOnClickListener(PrimaryClickListener(0, this))

        iAbout.ivYoutube.setOnClickListener(BackClickListener2(0, this))

        // Visibility is set after the listeners, so ivTele keeps its click listener while hidden
        // and responds again if shown.
        iAbout.ivTele.visibility =  View.GONE
        iAbout.ivWhatsApp.visibility =  View.VISIBLE

        iAbout.ivWhatsApp.setOnClickListener(QuaternaryClickListener(0, this))

    }

    override fun initView() {
        // The displayed version is the version string resource followed by a fixed suffix, e.g.
        // "<version>-1.5".
        val version = getString(R.string.version) + "-1.5"
        binding.tvAppVersion.text = version
    }
}
