/*
 * Guards the parental control settings behind a PIN dialog, with an optional fingerprint prompt on
 * non-TV devices. The settings tabs are built only after the PIN dialog confirms. The database
 * from setupViews supplies the stored PIN. Back returns RESULT_OK to the caller when the shared
 * ParentalContentFragment.isUnlocked flag is set.
 */
package com.velbevel.devplayer.activities

import adapter.SectionsPagerAdapter
import android.app.Dialog
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import com.velbevel.databinding.ActivityParentalControlBinding
import com.play66.tean.R
import database.ParentalControlDataBase
import prefs.PreferenceStore
import fragment.ParentalContentFragment
import fragment.UpdateFragment
import listener.DialogCallback
import base.BaseActivity
import ui.BiometricAuthCallback
import utils.AppUtils
import app.dialog.DialogUtils

class ParentalControlActivity : BaseActivity<ActivityParentalControlBinding>(
    ActivityParentalControlBinding::inflate
) {
    /**
     * Assigned in setupViews, which runs before setupAppBarTitle reads it.
     */
    lateinit var parentalControlDataBase: ParentalControlDataBase


    /**
     * Holds the PIN dialog returned by showPinDialog in setupAppBarTitle.
     */
    var lockDialog: Dialog? = null
    /**
     * Becomes true only when all the fingerprint checks pass; it stays false on TV or when either
     * preference is off.
     */
    var canUseBiometric: Boolean = false

    override fun setupViews() {
        parentalControlDataBase = ParentalControlDataBase(this)
    }

    override fun observeViewModel() {

    }

    override fun onBackPressed() {
        // isUnlocked is a flag shared through ParentalContentFragment, not state of this activity.
        // When it is set, the caller receives RESULT_OK; otherwise the default back behaviour
        // applies.
        if (ParentalContentFragment.isUnlocked) {
            setResult(RESULT_OK)
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        loadAds(binding.rlAds, binding.rlAds2)
    }

    override fun setupAppBarTitle() {
        binding.includeAppBar.apply {
            title.text = getString(R.string.parental_control)
            backButton.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        }

        val pin = parentalControlDataBase.getStoredPin()
        // The dialog gets both the database and the stored PIN. Confirming builds the tabs, and
        // cancelling behaves like pressing back.
        lockDialog = DialogUtils.showPinDialog(this, parentalControlDataBase, pin, object : DialogCallback {
            override fun onConfirm() {
                setupTabs()
            }

            override fun onCancel() {
                onBackPressed()
            }
        })

        // Both preferences default to true, including when prefs is null, so the fingerprint
        // prompt is tried unless one of them is explicitly false or the device is a TV.
        val isFingerprintLockEnabled =
            PreferenceStore.prefs?.getBoolean("parentalFingerprintLock", true) ?: true
        val isOpenWithFingerLock = PreferenceStore.prefs?.getBoolean("lockLol", true) ?: true

        if (isFingerprintLockEnabled && isOpenWithFingerLock && !AppUtils.isTvDevice(this)) {
            // Any status other than BIOMETRIC_SUCCESS, such as no hardware or nothing enrolled,
            // leaves the PIN dialog as the only way in.
            canUseBiometric =
                BiometricManager.from(this).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS
            val executor = ContextCompat.getMainExecutor(this)
            val biometricPrompt = BiometricPrompt(
                this,
                executor,
                BiometricAuthCallback(this)
            ) // Initialize biometric prompt
            // The negative button is labelled for PIN entry, leaving the PIN dialog requested
            // above as the fallback.
            val promptInfo = BiometricPrompt.PromptInfo.Builder()
                .setTitle(getString(R.string.scan_your_fingerprint)) // Set title for the biometric prompt
                .setSubtitle(getString(R.string.fingerprint_unlock)) // Set subtitle for the biometric prompt
                .setNegativeButtonText(getString(R.string.use_pin)) // Set negative button text for the biometric prompt
                .build() // Build the biometric prompt
            if (canUseBiometric) {
                biometricPrompt.authenticate(promptInfo) // Authenticate with biometric prompt
            }
        }

    }


    /**
     * Runs only from the PIN dialog's confirm, so no settings tabs exist before unlocking. The
     * tabs are added as movies, series, live and update; with hideLiveTv true, the live tab is
     * skipped and three tabs remain.
     */
    fun setupTabs() {
        val adapter = SectionsPagerAdapter(supportFragmentManager)
        adapter.addFragment(
            ParentalContentFragment.newInstance("movie"),
            getString(R.string.movies)
        )
        adapter.addFragment(
            ParentalContentFragment.newInstance("series"),
            getString(R.string.series)
        )

        val isHideLiveTv = PreferenceStore.prefs?.getBoolean("hideLiveTv",
            false) ?: false

        if (!isHideLiveTv) {
        adapter.addFragment(
            ParentalContentFragment.newInstance("live"),
            getString(R.string.live)
        )
        }
        adapter.addFragment(UpdateFragment(), getString(R.string.update))

        binding.viewPager.adapter = adapter
        // The tab labels come from the titles given to addFragment.
        binding.tabLayout.setupWithViewPager(binding.viewPager)
    }
}
