/*
 * Shows DaltaVexFragment in fragmentContainer and has no listeners or observers of its own. On
 * devices that are not TVs, it recreates itself on every configuration change and reapplies the
 * screen mode on each resume. TV devices skip both steps.
 */
package com.velbevel.devplayer.activities

import android.content.res.Configuration
import com.play66.tean.R
import databinding.ActivityEnterBinding
import app.daltavex.DaltaVexFragment
import base.BaseActivity
import utils.AppUtils

/**
 * Hosts DaltaVexFragment in fragmentContainer.
 */
class DaltaVexActivity : BaseActivity<ActivityEnterBinding>(ActivityEnterBinding::inflate) {

    override fun setupListeners() = Unit

    override fun observeViewModel() = Unit

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (!AppUtils.isTvDevice(this)) {
            recreate()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!AppUtils.isTvDevice(this)) {
            applyScreenMode()
        }
    }

    override fun setupFragment() {
        val fragment = DaltaVexFragment()
        val transaction = supportFragmentManager.beginTransaction()
        // replace swaps out any fragment already in the container instead of stacking a second one
        // on top.
        transaction.replace(R.id.fragmentContainer, fragment)
        transaction.commit()
    }
}
