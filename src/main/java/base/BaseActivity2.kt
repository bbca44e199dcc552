package base

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import utils.AppUtils

/**
 * Plain base of the app's activities: `by viewModels()` gets the app's ViewModelFactory, and it
 * holds the window set-up and the ad calls every screen shares.
 */
open class BaseActivity2 : AppCompatActivity() {

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        ViewModelFactory(application)

    /** Colours the status and navigation bars with the theme colour; TV keeps the system's bars. */
    fun setupActivity() {
        if (!AppUtils.isTvDevice(this)) {
            window.statusBarColor = AppUtils.getThemeColor(this)
            window.navigationBarColor = AppUtils.getThemeColor(this)
        }
    }

    fun applyScreenMode() = setupActivity()

    /**
     * The app uses no ad service: these calls leave both ad containers empty and hidden.
     * loadBanner, loadBannerAd and showAds are the same call under the names the screens use.
     */
    fun loadAds(adContainer: View?, adContainer2: View?) {
        for (container in arrayOf(adContainer, adContainer2)) {
            (container as? ViewGroup)?.removeAllViews()
            container?.visibility = View.GONE
        }
    }

    fun loadBanner(adContainer: View?, adContainer2: View?) = loadAds(adContainer, adContainer2)

    fun loadBannerAd(adContainer: View?, adContainer2: View?) = loadAds(adContainer, adContainer2)

    fun showAds(adContainer: View?, adContainer2: View?) = loadAds(adContainer, adContainer2)

    companion object {
        /** Whether the app lock was passed in this run; each splash screen locks it again. */
        @JvmField
        var isAppUnlocked = false
    }
}
