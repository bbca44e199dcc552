/*
 * Runs AppInitializer with this activity before inflating activity_port, then shows that layout.
 */
package com.velbevel.devplayer.activities

import android.os.Bundle
import com.play66.tean.R
import base.BaseActivity2
import utils.AppInitializer

class PortActivity : BaseActivity2() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppInitializer.initialize(this)
        setContentView(R.layout.activity_port)
    }
}
