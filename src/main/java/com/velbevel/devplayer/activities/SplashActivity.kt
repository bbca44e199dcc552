/*
 * Shows a splash screen for two seconds and then opens DashboardActivity or ImportActivity, asking
 * for a fingerprint first when the app lock applies. onCreate runs AppInitializer before
 * super.onCreate, resets isAppUnlocked, reads three prefs to decide whether the lock applies, and
 * posts a delayed task on a main-thread handler. That task calls either unlockApp or
 * refreshDataAndNavigate, and onDestroy removes it. refreshDataAndNavigate may reset the stored
 * API status flags when the saved date is at least a day away from today, then starts the next
 * screen and finishes.
 */
package com.velbevel.devplayer.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import base.BaseActivity2
import com.play66.tean.R
import app.userform.ActivitySplashBinding
import extensions.setGoneIf
import extensions.setVisibleIf
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.abs
import prefs.PreferenceStore.prefs
import prefs.PreferenceStore.putBooleanPref
import utils.ForegroundActivity
import utils.AppInitializer
import utils.AppUtils

class SplashActivity : BaseActivity2() {

    private lateinit var binding: ActivitySplashBinding
    private var fingerprintAvailable = false
    private val handler = Handler(Looper.getMainLooper())

    public override fun onCreate(savedInstanceState: Bundle?) {

        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )

        AppInitializer.initialize(this)
        super.onCreate(savedInstanceState)

        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        isAppUnlocked = false

        binding.run {
            companyName.setVisibleIf(true)
            textDevBy.setVisibleIf(true)
            companyName.text = getString(R.string.velbevel)
            tvPre.setGoneIf(true)
        }

        // The lock applies only when lockLol (default true), appFingerprintLock and userLogin are
        // all true. If prefs is null, lockLol counts as true but the other two comparisons are
        // false, so the lock is off.
        val isAppLockActive = (prefs?.getBoolean(
            "lockLol",
            true
        ) ?: true) && prefs?.getBoolean(
            "appFingerprintLock",
            false
        ) == true && prefs?.getBoolean(
            "userLogin",
            false
        ) == true

        if (isAppLockActive) {
            val biometricManager = BiometricManager.from(this)
            // When the lock applies but biometrics are not ready, fingerprintAvailable stays false
            // and the app opens without a prompt.
            fingerprintAvailable = biometricManager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS
        }

        handler.postDelayed({
            if (fingerprintAvailable) unlockApp() else refreshDataAndNavigate()
        }, 2000)

    }

    // Leaving within the two seconds drops the pending navigation with the screen.
    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        ForegroundActivity.record(this)

        // The cache is cleared on every resume unless isAutoClearCache is stored as false.
        if (prefs?.getBoolean("isAutoClearCache", true) ?: true) {
            AppUtils.clearCache(this, false)
        }
    }

    /** The app lock: the app opens once the fingerprint is recognised; cancelling closes it. */
    private fun unlockApp() {
        val callback = object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                isAppUnlocked = true
                refreshDataAndNavigate()
            }

            // The cancel button also reports an error, so cancelling closes the splash. A
            // fingerprint that is not recognised does not end the prompt, because
            // onAuthenticationFailed is not overridden.
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) = finish()
        }
        BiometricPrompt(this, ContextCompat.getMainExecutor(this), callback).authenticate(
            BiometricPrompt.PromptInfo.Builder()
                .setTitle(getString(R.string.app_lock))
                .setSubtitle(getString(R.string.unlock_to_continue))
                .setNegativeButtonText(getString(R.string.cancel))
                .build()
        )
    }

    private fun refreshDataAndNavigate() {
        val refreshData = prefs?.getBoolean("autoDataUpdateEnable", true) ?: true
        refreshData.let {
            if (it) {
                val lastCacheStr = prefs?.getString("date", "") ?: ""
                val diffDays = try {
                    // Today at midnight, so the difference counts calendar days from the parsed
                    // date, which also has no time part.
                    val currentTime = Calendar.getInstance().run {
                        set(Calendar.HOUR_OF_DAY, 0)
                        set(Calendar.MINUTE, 0)
                        set(Calendar.SECOND, 0)
                        set(Calendar.MILLISECOND, 0)
                        time
                    }

                    val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    val date = format.parse(lastCacheStr)
                    val lastCacheTime = date.time
                    // Integer division truncates, and abs makes a future date count as well. A
                    // date two days away gives 172800000 / 86400000 = 2.
                    abs(currentTime.time - lastCacheTime) / (1000 * 60 * 60 * 24)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A missing or unparseable date lands here as 0, so the flags are left alone.
                    0L
                }

                if (diffDays > 0) {
                    // The eight status flags are set to false only when canRefreshData(true)
                    // allows it.
                    if (AppUtils.canRefreshData(true)) {
                        "movieCategoryApiStatus".putBooleanPref(false)
                        "movieDataApiStatus".putBooleanPref(false)
                        "seriesCategoryApiStatus".putBooleanPref(false)
                        "seriesDataApiStatus".putBooleanPref(false)
                        "backdropApiStatus".putBooleanPref(false)
                        "liveCategoryApiStatus".putBooleanPref(false)
                        "liveDataApiStatus".putBooleanPref(false)
                        "epg_api_status".putBooleanPref(false)
                    }
                }
            }
        }

        // hasImportedData picks the next screen. finish removes the splash so Back does not return
        // to it.
        startActivity(if (AppUtils.hasImportedData()) Intent(this, DashboardActivity::class.java) else Intent(this, ImportActivity::class.java))
        finish()
    }
}
