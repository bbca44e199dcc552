package com.velbevel.devplayer.activities

import android.app.Application
import androidx.work.Configuration
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.velbevel.devplayer.utils.P5Json
import dagger.hilt.android.HiltAndroidApp
import utils.AppInitializer

/**
 * The application. Hilt builds its components here; getInstance() gives the running application
 * to code that has no context of its own. Each start runs the terms check (P5Json) once; WorkManager
 * starts on demand with this class's configuration, since no provider in the manifest starts it.
 */
@HiltAndroidApp(Application::class)
class AppActivity : Hilt_AppActivity(), Configuration.Provider {

    override fun onCreate() {
        super.onCreate()
        instance = this
        AppInitializer.initialize(this)
        WorkManager.getInstance(this)
            .enqueueUniqueWork("P5Json", ExistingWorkPolicy.KEEP, OneTimeWorkRequest.from(P5Json::class.java))
    }

    override fun getWorkManagerConfiguration() = Configuration.Builder().build()

    companion object {
        private lateinit var instance: AppActivity

        @JvmStatic
        fun getInstance(): AppActivity = instance
    }
}
