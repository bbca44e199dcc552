package ui

import androidx.biometric.BiometricPrompt
import com.velbevel.devplayer.activities.ParentalControlActivity

/** Parental control: a recognised fingerprint stands for the PIN; otherwise the PIN dialog stays open. */
class BiometricAuthCallback(private val activity: ParentalControlActivity) : BiometricPrompt.AuthenticationCallback() {
    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        activity.lockDialog?.dismiss()
        activity.setupTabs()
    }
}
