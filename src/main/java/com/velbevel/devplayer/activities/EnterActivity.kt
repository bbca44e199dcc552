/*
 * Starts the entry screen: it runs AppInitializer, sets the layout and places a new
 * DaltaVexFragment in fragmentContainer. On non-TV devices it tints the system bars and rebuilds
 * itself on configuration changes.
 */
package com.velbevel.devplayer.activities

import android.content.res.Configuration
import android.os.Bundle
import androidx.fragment.app.commit
import app.daltavex.DaltaVexFragment
import com.play66.tean.R
import utils.AppInitializer
import utils.AppUtils
import base.BaseActivity3

class EnterActivity : BaseActivity3() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViews()

        AppInitializer.initialize(this)
        
        setContentView(R.layout.activity_enter)

        val enterFragment = DaltaVexFragment()

        // savedInstanceState is not checked, so a recreated activity replaces any restored
        // fragment with a fresh DaltaVexFragment.
        supportFragmentManager.commit {
            replace(R.id.fragmentContainer, enterFragment)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (!AppUtils.isTvDevice(this)) {
            // Recreating reruns onCreate, so initialization and the fragment replacement happen
            // again.
            recreate()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!AppUtils.isTvDevice(this)) {
            try {
                window?.navigationBarColor = AppUtils.getThemeColor(this)
                window?.statusBarColor = AppUtils.getThemeColor(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
