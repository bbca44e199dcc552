package com.velbevel.devplayer.activities

import android.widget.ArrayAdapter

import androidx.biometric.BiometricManager

import com.play66.tean.R

import app.userform.SettingBinding

import utils.AppInfo
import utils.AppUtils
import utils.ButtonFocusListener
import utils.FocusScaleListener

import ui.AutoClearCheckListener
import ui.BaseActivity
import ui.CastFormatListener
import ui.DecoderRadioListener
import ui.EpgSaveClickListener
import ui.EpgSourceListener
import ui.MovieTrailerListener
import ui.ParentalLockListener
import ui.SecondaryClickListener
import ui.SettingSwitchListener
import ui.SettingSwitchListener2
import ui.SettingSwitchListener3
import ui.SettingSwitchListener4
import ui.SpinnerSelectListener
import ui.StreamFormatListener
import ui.TimeFormatListener
import ui.TimeShiftSelectListener

import prefs.PreferenceStore
import extensions.gone
import extensions.visibleIf

/**
 * Settings screen. Each option is loaded from the shared preferences and saved back by its listener.
 */
class SettingActivity :
    BaseActivity<SettingBinding>(SettingBinding::inflate) {

    /**
     * DEFAULT_INDEX is the spinner position of the first time shift entry, "-12".
     */
    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Scale factor handed to every FocusScaleListener on this screen; 1.05 means 5% larger.
     */
    @JvmField
    val focusScale = 1.05f

    override fun onStopHook() = Unit

    /**
     * playInit runs on every resume, not just on creation, so ads and the app name and version are
     * reapplied each time the screen returns.
     */
    override fun onResume() {
        super.onResume()
        playInit()
    }

    override fun setupToolbar() {
        getBinding().includeAppBar.apply {
            textTitle.text = getString(R.string.settings)
            buttonBack.setOnClickListener(
                SecondaryClickListener(9, this@SettingActivity)
            )
        }
        // The user agent row and checkbox are hidden, though setupViews still fills and wires
        // them.
        getBinding().constraintLayoutUserAgent.visibleIf(false)
        getBinding().checkboxUseUserAgent.visibleIf(false)
        getBinding().checkboxLiveCat.gone(true)
        getBinding().checkboxMovieCat.gone(true)
        getBinding().checkboxSeriesCat.gone(true)
    }

    /**
     * Each control's checked state is set before its listener is attached, so loading a stored
     * value never fires a write back. Within each listener class, the number passed differs for
     * every control on this screen.
     */
    override fun setupViews() {
        // "SamplePlayer" is used both when the key is unset and when the preference store is null.
        getBinding().editTextUserAgent.setText(
            PreferenceStore.prefs?.getString(
                "userAgent",
                "SamplePlayer"
            ) ?: "SamplePlayer"
        )
        getBinding().buttonUserAgentSave.setOnClickListener(
            TimeShiftSelectListener(0, this, getBinding())
        )
        getBinding().spinner.adapter = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_item,
            resources.getStringArray(R.array.epg_time_shift_array)
        ).apply { setDropDownViewResource(android.R.layout.simple_list_item_1) }
        // Index is the offset plus 12, so "-12" maps to 0 and "+12" maps to 24; for example "+3"
        // gives 15. This only works while epg_time_shift_array lists 25 entries from -12 to +12 in
        // that order. A missing store or an unknown value falls back to 12, the "0" entry.
        getBinding().spinner.setSelection(
            when (PreferenceStore.prefs?.getString("epg_time_shift", "0")) {
                "+12" -> 24
                "+11" -> 23
                "+10" -> 22
                "+9" -> 21
                "+8" -> 20
                "+7" -> 19
                "+6" -> 18
                "+5" -> 17
                "+4" -> 16
                "+3" -> 15
                "+2" -> 14
                "+1" -> 13
                "0" -> 12
                "-1" -> 11
                "-2" -> 10
                "-3" -> 9
                "-4" -> 8
                "-5" -> 7
                "-6" -> 6
                "-7" -> 5
                "-8" -> 4
                "-9" -> 3
                "-10" -> 2
                "-11" -> 1
                "-12" -> DEFAULT_INDEX
                else -> 12
            }
        )
        // The listener is attached after the stored selection is applied. A Spinner may still
        // report that initial selection once it lays out.
        getBinding().spinner.onItemSelectedListener =
            SpinnerSelectListener(getBinding())
        // Only an exact "HH:mm" selects 24-hour. A missing key or missing store selects 12-hour.
        if (PreferenceStore.prefs?.getString("time_format", "hh:mm a") == "HH:mm")
            getBinding().radio24.isChecked = true
        else
            getBinding().radio12.isChecked = true
        getBinding().radioGroupTimeFormat.setOnCheckedChangeListener(
            TimeFormatListener(1)
        )
        getBinding().checkboxAutoBoot.isChecked = PreferenceStore.getBoolean("autoBootEnable", true)
        getBinding().checkboxAutoBoot.setOnCheckedChangeListener(
            AutoClearCheckListener(3)
        )
        getBinding().checkboxParental.isChecked =
            PreferenceStore.getBoolean("hideParentalLockedCat", true)
        getBinding().checkboxParental.setOnCheckedChangeListener(
            SettingSwitchListener(2)
        )
        getBinding().checkboxAutoUpdate.isChecked = PreferenceStore.getBoolean("autoDataUpdateEnable", true)
        getBinding().checkboxAutoUpdate.setOnCheckedChangeListener(
            SettingSwitchListener2(3)
        )
        getBinding().checkboxHideCounts.isChecked = PreferenceStore.getBoolean("hideItemCounts", false)
        getBinding().checkboxHideCounts.setOnCheckedChangeListener(
            SettingSwitchListener3(2)
        )
        // The fingerprint option is only considered off a TV device. It is shown only when
        // biometric authentication reports success, but its state and listener are set either way.
        val lockLol = PreferenceStore.getBoolean("lockLol", true)
        if (lockLol && !AppUtils.isTvDevice(this)) {
            val canAuth =
                BiometricManager.from(this).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS
            getBinding().checkboxAppLockFingerprint.visibleIf(canAuth)
            getBinding().checkboxAppLockFingerprint?.isChecked = PreferenceStore.getBoolean("appFingerprintLock", false)
            getBinding().checkboxAppLockFingerprint?.setOnCheckedChangeListener(SettingSwitchListener4(2))
        } else {
            getBinding().checkboxAppLockFingerprint?.gone(true)
        }

        getBinding().radioDefaultCast.onFocusChangeListener = FocusScaleListener(getBinding().radioDefaultCast, focusScale, null)
        getBinding().radioCastTs.onFocusChangeListener = FocusScaleListener(getBinding().radioCastTs, focusScale, null)
        getBinding().radioCastM3u8.onFocusChangeListener = FocusScaleListener(getBinding().radioCastM3u8, focusScale, null)
        getBinding().radioDefaultStream.onFocusChangeListener = FocusScaleListener(getBinding().radioDefaultStream, focusScale, null)
        getBinding().radioTs.onFocusChangeListener = FocusScaleListener(getBinding().radioTs, focusScale, null)
        getBinding().radioM3u8.onFocusChangeListener = FocusScaleListener(getBinding().radioM3u8, focusScale, null)
        getBinding().radio12.onFocusChangeListener = FocusScaleListener(getBinding().radio12, focusScale, null)
        getBinding().radio24.onFocusChangeListener = FocusScaleListener(getBinding().radio24, focusScale, null)
        getBinding().radioHardwareDecode.onFocusChangeListener = FocusScaleListener(getBinding().radioHardwareDecode, focusScale, null)
        getBinding().radioSoftwareDecoder.onFocusChangeListener = FocusScaleListener(getBinding().radioSoftwareDecoder, focusScale, null)
        getBinding().buttonUserAgentSave.onFocusChangeListener = ButtonFocusListener(getBinding().buttonUserAgentSave, this, false)
        getBinding().radioInternal.text =
            "${getString(R.string.epg)} ${getString(R.string.internal)}"
        getBinding().radioExternalEpg.text =
            "${getString(R.string.epg)} ${getString(R.string.external)}"
        // A missing store or key selects external EPG. Both radios are set explicitly so neither
        // keeps a layout default.
        if (PreferenceStore.prefs?.getBoolean("external_epg", true) ?: true) {
            getBinding().radioInternal.isChecked = false
            getBinding().radioExternalEpg.isChecked = true
        } else {
            getBinding().radioInternal.isChecked = true
            getBinding().radioExternalEpg.isChecked = false
        }
        getBinding().radioGroupEPG.setOnCheckedChangeListener(
            EpgSourceListener(0)
        )
        // A null store falls back to the same default as a missing key.
        getBinding().checkboxEpgEnableHide.isChecked = PreferenceStore.prefs?.getBoolean("hideEpg", true) ?: true
        getBinding().checkboxEpgEnableHide.setOnCheckedChangeListener(
            AutoClearCheckListener(1)
        )
        getBinding().checkboxEpgProgressBar.isChecked = PreferenceStore.prefs?.getBoolean("hideEpgProgressbar", true) ?: true
        getBinding().checkboxEpgProgressBar.setOnCheckedChangeListener(
            SettingSwitchListener(0)
        )
        // An unset URL shows an empty field rather than null.
        getBinding().editTextEpgUrl.setText(PreferenceStore.prefs?.getString("epg_url", "") ?: "")
        getBinding().buttonSaveEPG.onFocusChangeListener = ButtonFocusListener(getBinding().buttonSaveEPG, this, false)
        // The save click is only wired when the URL is editable; otherwise the whole URL row is
        // hidden.
        if (AppUtils.isEpgUrlEditable()) {
            getBinding().buttonSaveEPG.setOnClickListener(
                EpgSaveClickListener(0, getBinding(), this)
            )
            getBinding().textEpgUrl.visibleIf(true)
            getBinding().llEPGUrl.visibleIf(true)
        } else {
            getBinding().textEpgUrl.gone(true)
            getBinding().llEPGUrl.gone(true)
        }
        getBinding().checkboxResumeStartOver.isChecked = PreferenceStore.prefs?.getBoolean("resumeEnable", true) ?: true
        getBinding().checkboxResumeStartOver.setOnCheckedChangeListener(
            SettingSwitchListener4(4)
        )
        // The default is ".m3u8", and any unrecognised value checks radioDefaultCast. If the
        // layout has no radioCastMpd, a stored ".mpd" leaves no cast radio checked.
        when (PreferenceStore.prefs?.getString("cast_live_format", ".m3u8") ?: ".m3u8") {
            ".m3u8" -> getBinding().radioCastM3u8.isChecked = true
            ".ts" -> getBinding().radioCastTs.isChecked = true
            ".mpd" -> getBinding().radioCastMpd?.isChecked = true
            else -> getBinding().radioDefaultCast.isChecked = true
        }
        getBinding().radioCastGroup.setOnCheckedChangeListener(
            CastFormatListener()
        )
        // Both radios read the same key, with default true, so exactly one of them is checked
        // whenever both views exist.
        getBinding().radioChromeCastOnly?.isChecked = PreferenceStore.prefs?.getBoolean("castType", true) ?: true
        getBinding().radioOtherCast?.isChecked = !(PreferenceStore.prefs?.getBoolean("castType", true) ?: true)
        getBinding().radioCastType?.setOnCheckedChangeListener(
            DecoderRadioListener()
        )

        // The cast type group is hidden even though its state and listener were set above. The
        // stored castType is kept but cannot be changed here.
        getBinding().selectCastTypeText?.visibility = android.view.View.GONE
        getBinding().radioCastType?.visibility = android.view.View.GONE

        getBinding().llStreamFormat.visibleIf(true)
        // The default is ".ts". A stored value other than ".m3u8", ".mpd" or ".ts" checks
        // radioDefaultStream.
        when (PreferenceStore.prefs?.getString("live_format", ".ts") ?: ".ts") {
            ".m3u8" -> getBinding().radioM3u8.isChecked = true
            ".mpd" -> getBinding().radioMpd.isChecked = true
            ".ts" -> getBinding().radioTs.isChecked = true
            else -> getBinding().radioDefaultStream.isChecked = true
        }
        getBinding().radioGroupStreamFormat.setOnCheckedChangeListener(
            StreamFormatListener(0)
        )
        getBinding().checkboxCastRedirection.isChecked =
            PreferenceStore.getBoolean("isRedirectionCastEnable", true)
        getBinding().checkboxCastRedirection.setOnCheckedChangeListener(
            SettingSwitchListener3(3)
        )
        getBinding().checkboxOpenSL.isChecked = PreferenceStore.getBoolean("OpenSLES", true)
        getBinding().checkboxOpenSL.setOnCheckedChangeListener(
            SettingSwitchListener4(3)
        )
        getBinding().checkboxOpenGL.isChecked =
            PreferenceStore.getBoolean("openGLPixelFormat", true)
        getBinding().checkboxOpenGL.setOnCheckedChangeListener(
            AutoClearCheckListener(4)
        )
        getBinding().checkboxSubtitle.isChecked =
            PreferenceStore.getBoolean("subTitleEnable", true)
        getBinding().checkboxSubtitle.setOnCheckedChangeListener(
            SettingSwitchListener(3)
        )
        getBinding().checkboxUseUserAgent.isChecked =
            PreferenceStore.getBoolean("useUserAgent", false)
        getBinding().checkboxUseUserAgent.setOnCheckedChangeListener(
            SettingSwitchListener2(4)
        )
        // A true or missing "decoder" flag selects hardware decoding.
        if (PreferenceStore.getBoolean("decoder", true)) {
            getBinding().radioHardwareDecode.isChecked = true
        } else {
            getBinding().radioSoftwareDecoder.isChecked = true
        }
        getBinding().radioGroupDecoder.setOnCheckedChangeListener(
            StreamFormatListener(1)
        )

        // checkboxLiveCat, checkboxMovieCat and checkboxSeriesCat are hidden in setupToolbar.
        // Their state is still loaded and their listeners attached here.
        getBinding().checkboxLiveCat.isChecked = PreferenceStore.getBoolean("live_type", false)
        getBinding().checkboxHideLiveTv.isChecked = PreferenceStore.isLiveCustomised()
        getBinding().checkboxHideAllLiveCat.isChecked = PreferenceStore.getBoolean("hideAllLiveCat", false)
        getBinding().checkboxHideUnCategoryLive.isChecked = PreferenceStore.getBoolean("hideUnCategoryLiveEnable", false)
        getBinding().checkboxChannelLastPlay.isChecked = PreferenceStore.getBoolean("auto_play_live_channel", false)
        getBinding().checkboxRecentWatchLive.isChecked = PreferenceStore.getBoolean("hideRecentWatchLive", false)
        getBinding().checkboxFavLive.isChecked = PreferenceStore.getBoolean("hideFavLive", false)
        getBinding().checkboxHideLiveName.isChecked = PreferenceStore.getBoolean("isHideLiveName", false)
        getBinding().checkboxFavLive.setOnCheckedChangeListener(
            SettingSwitchListener(6)
        )
        getBinding().checkboxHideUnCategoryLive.setOnCheckedChangeListener(
            SettingSwitchListener2(7)
        )
        getBinding().checkboxRecentWatchLive.setOnCheckedChangeListener(
            SettingSwitchListener3(5)
        )
        getBinding().checkboxLiveCat.setOnCheckedChangeListener(
            SettingSwitchListener4(6)
        )
        getBinding().checkboxChannelLastPlay.setOnCheckedChangeListener(
            AutoClearCheckListener(8)
        )
        getBinding().checkboxHideAllLiveCat.setOnCheckedChangeListener(
            SettingSwitchListener(7)
        )
        getBinding().checkboxHideLiveTv.setOnCheckedChangeListener(
            SettingSwitchListener2(8)
        )
        getBinding().checkboxHideLiveName.setOnCheckedChangeListener(
            SettingSwitchListener3(6)
        )
        // 2, also the default, checks the vertical layout and 3 checks category-only. Any other
        // stored number checks the horizontal layout.
        when (PreferenceStore.getInt("liveDashboardView", 2)) {
            2 -> getBinding().radioLiveVertically.isChecked = true
            3 -> getBinding().radioLiveOnlyCat.isChecked = true
            else -> getBinding().radioLiveHorizontally.isChecked = true
        }
        getBinding().radioLiveDashboard.setOnCheckedChangeListener(
            EpgSourceListener(1)
        )
        if (PreferenceStore.isLiveCustomised()) {
            getBinding().llStreamFormat.gone(true)
            getBinding().llChromeCastStreamFormat.gone(true)
            getBinding().epgLayout.gone(true)
        }
        getBinding().checkboxSeriesCat.isChecked = PreferenceStore.getBoolean("seriesType", false)
        getBinding().checkboxHideSeriesViewCat.isChecked = PreferenceStore.getBoolean("hideAllSeriesCat", false)
        getBinding().checkboxHideUnCategorySeries.isChecked = PreferenceStore.getBoolean("hideUnCategorySeriesEnable", false)
        getBinding().checkboxRecentWatchSeries.isChecked = PreferenceStore.getBoolean("hideRecentWatchSeries", false)
        getBinding().checkboxFavSeries.isChecked = PreferenceStore.getBoolean("hideFavSeries", false)
        getBinding().checkboxHideSeriesName.isChecked = PreferenceStore.getBoolean("isHideSeriesName", false)
        getBinding().checkboxAutoNextSeries.isChecked = PreferenceStore.getBoolean("auto_play_next_series", true)
        getBinding().checkboxFavSeries.setOnCheckedChangeListener(
            AutoClearCheckListener(5)
        )
        getBinding().checkboxHideUnCategorySeries.setOnCheckedChangeListener(
            SettingSwitchListener2(5)
        )
        getBinding().checkboxRecentWatchSeries.setOnCheckedChangeListener(
            SettingSwitchListener3(4)
        )
        getBinding().checkboxSeriesCat.setOnCheckedChangeListener(
            SettingSwitchListener4(5)
        )
        getBinding().checkboxHideSeriesViewCat.setOnCheckedChangeListener(
            AutoClearCheckListener(6)
        )
        getBinding().checkboxHideSeriesName.setOnCheckedChangeListener(
            SettingSwitchListener(5)
        )
        getBinding().checkboxAutoNextSeries.setOnCheckedChangeListener(
            SettingSwitchListener2(6)
        )

        // Same mapping as the live dashboard: 2 vertical, 3 category-only, anything else
        // horizontal.
        when (PreferenceStore.getInt("seriesDashboardContentView", 2)) {
            2 -> getBinding().radioSeriesVertically.isChecked = true
            3 -> getBinding().radioSeriesOnlyCat.isChecked = true
            else -> getBinding().radioSeriesHorizontally.isChecked = true
        }
        getBinding().radioSeriesDashboard.setOnCheckedChangeListener(
            StreamFormatListener(2)
        )

        PreferenceStore.getBoolean("lockLol", true)
        // The series trailer layout is passed false, yet the trailer checkboxes inside it are
        // still loaded and wired.
        getBinding().layoutSeriesTrailer.visibleIf(false)

        getBinding().checkboxEnableSeriesYoutubeTrailer?.isChecked = PreferenceStore.getBoolean("enableSeriesTrailer", false)

        val enable =
            PreferenceStore.getBoolean("enableSeriesTrailer", false)

        // Auto-play and control options follow the stored enable flag as it was when the screen
        // opened.
        getBinding().checkboxAutoPlaySeriesTrailer.visibleIf(enable)
        getBinding().checkboxSeriesTrailerControls.visibleIf(enable)

        getBinding().checkboxEnableSeriesYoutubeTrailer?.setOnCheckedChangeListener(
            ParentalLockListener(this)
        )

        getBinding().checkboxAutoPlaySeriesTrailer?.isChecked = PreferenceStore.getBoolean("autoPlaySeriesTrailer", false)
        getBinding().checkboxAutoPlaySeriesTrailer?.setOnCheckedChangeListener(
            AutoClearCheckListener(7)
        )

        getBinding().checkboxSeriesTrailerControls?.isChecked = PreferenceStore.getBoolean("showSeriesTrailerControls", false)
        getBinding().checkboxSeriesTrailerControls?.setOnCheckedChangeListener(
            SettingSwitchListener(4)
        )

        getBinding().checkboxMovieCat.isChecked =
            PreferenceStore.getBoolean("movieType", false)
        getBinding().checkboxHideMovieViewCat.isChecked =
            PreferenceStore.getBoolean("hideAllMovieCat", false)
        getBinding().checkboxRecentWatchMovie.isChecked =
            PreferenceStore.getBoolean("hideRecentWatchMovie", false)
        getBinding().checkboxHideUnCategoryMovies.isChecked =
            PreferenceStore.getBoolean("hideUnCategoryMovieEnable", false)
        getBinding().checkboxFavMovie.isChecked =
            PreferenceStore.getBoolean("hideFavMovie", false)
        getBinding().checkboxHideMovieName.isChecked =
            PreferenceStore.getBoolean("isHideMovieName", false)
        getBinding().checkboxFavMovie.setOnCheckedChangeListener(
            SettingSwitchListener2(0)
        )
        getBinding().checkboxHideUnCategoryMovies.setOnCheckedChangeListener(
            SettingSwitchListener4(0)
        )
        getBinding().checkboxRecentWatchMovie.setOnCheckedChangeListener(
            AutoClearCheckListener(2)
        )
        getBinding().checkboxMovieCat.setOnCheckedChangeListener(
            SettingSwitchListener(1)
        )
        getBinding().checkboxHideMovieViewCat.setOnCheckedChangeListener(
            SettingSwitchListener2(1)
        )
        getBinding().checkboxHideMovieName.setOnCheckedChangeListener(
            SettingSwitchListener3(1)
        )

        getBinding().checkboxAutoNextMovies.isChecked = PreferenceStore.getBoolean("auto_play_next_movies", false)
        getBinding().checkboxAutoNextMovies.setOnCheckedChangeListener(
            SettingSwitchListener4(1)
        )
        // Same mapping as the live dashboard: 2 vertical, 3 category-only, anything else
        // horizontal.
        when (PreferenceStore.getInt("movieDashboardContentView", 2)) {
            2 -> getBinding().radioMovieVertically.isChecked = true
            3 -> getBinding().radioMovieOnlyCat.isChecked = true
            else -> getBinding().radioMovieHorizontally.isChecked = true
        }
        getBinding().radioMovieDashboard.setOnCheckedChangeListener(
            TimeFormatListener(0)
        )

        PreferenceStore.getBoolean("lockLol", true)
        // The movie trailer layout is passed false, yet the trailer checkboxes inside it are still
        // loaded and wired.
        getBinding().layoutMovieTrailer.visibleIf(false)

        getBinding().checkboxEnableMovieYoutubeTrailer?.isChecked = PreferenceStore.getBoolean("enableMovieTrailer", false)

        val enableMovie =
            PreferenceStore.getBoolean("enableMovieTrailer", false)

        // The trailer sub-options may be absent from some layouts, so visibility is applied only
        // when the view exists.
        getBinding().checkboxAutoPlayMovieTrailer?.let {
            it.visibleIf(enableMovie)
        }
        getBinding().checkboxMovieTrailerControls?.let {
            it.visibleIf(enableMovie)
        }

        getBinding().checkboxEnableMovieYoutubeTrailer?.setOnCheckedChangeListener(
            MovieTrailerListener(this, 0)
        )

        getBinding().checkboxAutoPlayMovieTrailer?.isChecked = PreferenceStore.getBoolean("autoPlayMovieTrailer", false)
        getBinding().checkboxAutoPlayMovieTrailer?.setOnCheckedChangeListener(
            SettingSwitchListener2(2)
        )

        getBinding().checkboxMovieTrailerControls?.isChecked = PreferenceStore.getBoolean("showMovieTrailerControls", false)
        getBinding().checkboxMovieTrailerControls?.setOnCheckedChangeListener(
            SettingSwitchListener3(0)
        )

    }

    /**
     * The name and version views may be absent from a layout; the safe calls then skip them.
     */
    private fun playInit() {
        loadAds(
            getBinding().rlAds,
            getBinding().rlAds2
        )
        getBinding().includeAppBar.textAppName?.text = AppInfo.getAppName()
        getBinding().includeAppBar.textVersionName?.text = AppInfo.getVersionName()
    }
}
