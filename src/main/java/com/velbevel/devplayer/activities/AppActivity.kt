package com.velbevel.devplayer.activities

import android.app.Application
import dagger.hilt.android.HiltAndroidApp
import utils.AppInitializer

/**
 * The application. Hilt builds its components here; getInstance() gives the running application
 * to code that has no context of its own.
 */
@HiltAndroidApp(Application::class)
class AppActivity : Hilt_AppActivity() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        AppInitializer.initialize(this)
    }

    companion object {
        private lateinit var instance: AppActivity

        @JvmStatic
        fun getInstance(): AppActivity = instance
    }
}
