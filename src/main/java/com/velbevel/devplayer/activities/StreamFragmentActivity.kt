/*
 * Hosts a StreamListFragment in fragmentContainer and gives it the launching intent's extras with
 * is_from_activity set to true. On devices that are not TVs, a configuration change recreates the
 * activity. Permission results are passed on to PermissionHelper.
 */
package com.velbevel.devplayer.activities

import android.content.res.Configuration
import base.BaseActivity
import com.play66.tean.R
import app.userform.ActivityStreamFragmentBinding
import app.daltavex.StreamListFragment
import utils.AppUtils
import utils.PermissionHelper

class StreamFragmentActivity : BaseActivity<ActivityStreamFragmentBinding>(ActivityStreamFragmentBinding::inflate) {

    override fun onSetupEmpty() {

    }

    override fun observeViewModel() {

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (!AppUtils.isTvDevice(this)) {
            // The recreated activity runs setupViews again, which builds a new fragment.
            recreate()
        }
    }

    override fun setupViews() {

        val args = intent.extras
        val fragment = StreamListFragment()
        // If the intent has no extras, the flag is never set and the fragment gets null arguments.
        args?.putBoolean("is_from_activity", true)
        fragment.arguments = args
        supportFragmentManager.beginTransaction().run {
            replace(R.id.fragmentContainer, fragment)
            commit()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionHelper.handlePermissionsResult(requestCode, permissions, grantResults, this, null)
    }
}
