/*
 * Builds a settings screen that reads every option from PreferenceStore, shows it in a
 * view-binding layout, and attaches a listener to each control. setupToolbar sets the title and
 * back button and hides a few views. setupViews does the loading, and it always sets a control's
 * checked state or selection before attaching that control's listener. onResume calls playInit
 * each time the screen returns, so ads and the app name and version are set again. The listener
 * classes are reused across unrelated controls, and the only difference between uses is the
 * integer passed to the constructor.
 */
package com.velbevel.devplayer.activities

import android.widget.ArrayAdapter

import androidx.biometric.BiometricManager

import com.play66.tean.R

import app.userform.SettingBinding

import utils.AppInfo
import utils.AppUtils
import utils.ButtonFocusListener
import utils.FocusScaleListener

import ui.SettingCheckListener
import ui.BaseActivity
import ui.CastFormatListener
import ui.CastTypeListener
import ui.EpgSaveClickListener
import ui.EpgSourceListener
import ui.MovieTrailerListener
import ui.SeriesTrailerListener
import ui.SecondaryClickListener
import ui.SettingSwitchListener
import ui.SettingSwitchListener2
import ui.SettingSwitchListener3
import ui.SettingSwitchListener4
import ui.SpinnerSelectListener
import ui.StreamFormatListener
import ui.TimeFormatListener
import ui.UserAgentSaveListener

import prefs.PreferenceStore
import extensions.gone
import extensions.visibleIf

/**
 * Settings screen. Each option is loaded from the shared preferences and saved back by its listener.
 */
class SettingActivity :
    BaseActivity<SettingBinding>(SettingBinding::inflate) {

    /**
     * DEFAULT_INDEX is the spinner position that setupViews uses for the "-12" time shift, the
     * lowest entry in its mapping.
     */
    companion object {
        const val DEFAULT_INDEX = 0
    }

    @JvmField
    val focusScale = 1.05f

    /**
     * The stop hook is a deliberate no-op, so nothing runs here when the activity stops.
     */
    override fun onStopHook() = Unit

    /**
     * playInit runs after super.onResume on every resume, not only on first creation. The ad
     * containers and toolbar texts are therefore filled again each time the user comes back to the
     * screen.
     */
    override fun onResume() {
        super.onResume()
        playInit()
    }

    /**
     * Sets the title, wires the back button, and hides views. The user-agent views and the three
     * category checkboxes are hidden here, but setupViews still loads their state and attaches
     * their listeners.
     */
    override fun setupToolbar() {
        binding.includeAppBar.apply {
            textTitle.text = getString(R.string.settings)
            // The back button gets a SecondaryClickListener built with the integer 9 and this
            // activity.
            buttonBack.setOnClickListener(
                SecondaryClickListener(9, this@SettingActivity)
            )
        }
        // The user-agent row and its checkbox are hidden here, while setupViews still fills the
        // text field and wires the save button and checkbox.
        binding.constraintLayoutUserAgent.visibleIf(false)
        binding.checkboxUseUserAgent.visibleIf(false)
        binding.checkboxLiveCat.gone(true)
        binding.checkboxMovieCat.gone(true)
        binding.checkboxSeriesCat.gone(true)
    }

    override fun setupViews() {
        // The stored user agent fills the text field. If prefs is null, the elvis operator gives
        // the same "SamplePlayer" text as the getString default.
        binding.editTextUserAgent.setText(
            PreferenceStore.prefs?.getString(
                "userAgent",
                "SamplePlayer"
            ) ?: "SamplePlayer"
        )
        binding.buttonUserAgentSave.setOnClickListener(
            UserAgentSaveListener(0, this, binding)
        )
        // The spinner lists the epg_time_shift_array resource. It uses the simple item layout for
        // the closed view and simple_list_item_1 for the dropdown rows.
        binding.spinner.adapter = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_item,
            resources.getStringArray(R.array.epg_time_shift_array)
        ).apply { setDropDownViewResource(android.R.layout.simple_list_item_1) }
        // The stored offset string becomes a spinner index equal to the offset plus 12. For
        // example, "-5" gives 7, "+3" gives 15, and "-12" gives DEFAULT_INDEX (0). Any other
        // value, including a null prefs, falls to 12, the same as "0". The mapping therefore
        // expects the array to run from -12 at index 0 to +12 at index 24.
        binding.spinner.setSelection(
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
        // The selection listener is attached only after setSelection, so loading the stored index
        // happens before any listener is registered.
        binding.spinner.onItemSelectedListener =
            SpinnerSelectListener(binding)
        // Only the exact string "HH:mm" selects the 24-hour button. The default "hh:mm a", any
        // other stored text, and a null prefs all select the 12-hour button.
        if (PreferenceStore.prefs?.getString("time_format", "hh:mm a") == "HH:mm")
            binding.radio24.isChecked = true
        else
            binding.radio12.isChecked = true
        binding.radioGroupTimeFormat.setOnCheckedChangeListener(
            TimeFormatListener(1)
        )
        // Each option follows the same order: read the stored value with its default, set
        // isChecked, then attach the listener. Setting isChecked after the listener is attached
        // would fire it during load.
        binding.checkboxAutoBoot.isChecked = PreferenceStore.getBoolean("autoBootEnable", true)
        binding.checkboxAutoBoot.setOnCheckedChangeListener(
            SettingCheckListener(3)
        )
        binding.checkboxParental.isChecked =
            PreferenceStore.getBoolean("hideParentalLockedCat", true)
        binding.checkboxParental.setOnCheckedChangeListener(
            SettingSwitchListener(2)
        )
        binding.checkboxAutoUpdate.isChecked = PreferenceStore.getBoolean("autoDataUpdateEnable", true)
        binding.checkboxAutoUpdate.setOnCheckedChangeListener(
            SettingSwitchListener2(3)
        )
        binding.checkboxHideCounts.isChecked = PreferenceStore.getBoolean("hideItemCounts", false)
        binding.checkboxHideCounts.setOnCheckedChangeListener(
            SettingSwitchListener3(2)
        )
        // The fingerprint checkbox is configured only when the lockLol flag (default true) is set
        // and AppUtils does not report a TV device. In every other case the checkbox is removed
        // with gone.
        val lockLol = PreferenceStore.getBoolean("lockLol", true)
        if (lockLol && !AppUtils.isTvDevice(this)) {
            // canAuth is true only when BiometricManager reports BIOMETRIC_SUCCESS. Any other
            // status, such as no enrolled biometrics, hides the checkbox.
            val canAuth =
                BiometricManager.from(this).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS
            binding.checkboxAppLockFingerprint.visibleIf(canAuth)
            // The checked state and listener are applied even when canAuth hid the checkbox. The
            // ?. calls skip both if the binding has no such view.
            binding.checkboxAppLockFingerprint?.isChecked = PreferenceStore.getBoolean("appFingerprintLock", false)
            binding.checkboxAppLockFingerprint?.setOnCheckedChangeListener(SettingSwitchListener4(2))
        } else {
            binding.checkboxAppLockFingerprint?.gone(true)
        }

        // Each radio button, including the decoder pair, gets a FocusScaleListener with focusScale
        // and a null third argument. The user-agent save button gets a ButtonFocusListener
        // instead.
        binding.radioDefaultCast.onFocusChangeListener = FocusScaleListener(binding.radioDefaultCast, focusScale, null)
        binding.radioCastTs.onFocusChangeListener = FocusScaleListener(binding.radioCastTs, focusScale, null)
        binding.radioCastM3u8.onFocusChangeListener = FocusScaleListener(binding.radioCastM3u8, focusScale, null)
        binding.radioDefaultStream.onFocusChangeListener = FocusScaleListener(binding.radioDefaultStream, focusScale, null)
        binding.radioTs.onFocusChangeListener = FocusScaleListener(binding.radioTs, focusScale, null)
        binding.radioM3u8.onFocusChangeListener = FocusScaleListener(binding.radioM3u8, focusScale, null)
        binding.radio12.onFocusChangeListener = FocusScaleListener(binding.radio12, focusScale, null)
        binding.radio24.onFocusChangeListener = FocusScaleListener(binding.radio24, focusScale, null)
        binding.radioHardwareDecode.onFocusChangeListener = FocusScaleListener(binding.radioHardwareDecode, focusScale, null)
        binding.radioSoftwareDecoder.onFocusChangeListener = FocusScaleListener(binding.radioSoftwareDecoder, focusScale, null)
        binding.buttonUserAgentSave.onFocusChangeListener = ButtonFocusListener(binding.buttonUserAgentSave, this, false)
        // Both EPG radio labels are built at runtime by joining two string resources with a space,
        // rather than coming from one resource.
        binding.radioInternal.text =
            "${getString(R.string.epg)} ${getString(R.string.internal)}"
        binding.radioExternalEpg.text =
            "${getString(R.string.epg)} ${getString(R.string.external)}"
        // external_epg defaults to true, and a null prefs also counts as true, so external EPG is
        // selected unless false was stored. Both buttons are set explicitly so exactly one is
        // checked.
        if (PreferenceStore.prefs?.getBoolean("external_epg", true) ?: true) {
            binding.radioInternal.isChecked = false
            binding.radioExternalEpg.isChecked = true
        } else {
            binding.radioInternal.isChecked = true
            binding.radioExternalEpg.isChecked = false
        }
        binding.radioGroupEPG.setOnCheckedChangeListener(
            EpgSourceListener(0)
        )
        binding.checkboxEpgEnableHide.isChecked = PreferenceStore.prefs?.getBoolean("hideEpg", true) ?: true
        binding.checkboxEpgEnableHide.setOnCheckedChangeListener(
            SettingCheckListener(1)
        )
        binding.checkboxEpgProgressBar.isChecked = PreferenceStore.prefs?.getBoolean("hideEpgProgressbar", true) ?: true
        binding.checkboxEpgProgressBar.setOnCheckedChangeListener(
            SettingSwitchListener(0)
        )
        // The EPG URL field shows the stored epg_url, or an empty field when nothing is stored or
        // prefs is null.
        binding.editTextEpgUrl.setText(PreferenceStore.prefs?.getString("epg_url", "") ?: "")
        // The focus listener is attached to the EPG save button whether or not the URL can be
        // edited.
        binding.buttonSaveEPG.onFocusChangeListener = ButtonFocusListener(binding.buttonSaveEPG, this, false)
        // The save click listener is attached only when AppUtils.isEpgUrlEditable is true.
        // Otherwise the label and URL row are removed with gone, so the field cannot be reached.
        if (AppUtils.isEpgUrlEditable()) {
            binding.buttonSaveEPG.setOnClickListener(
                EpgSaveClickListener(0, binding, this)
            )
            binding.textEpgUrl.visibleIf(true)
            binding.llEPGUrl.visibleIf(true)
        } else {
            binding.textEpgUrl.gone(true)
            binding.llEPGUrl.gone(true)
        }
        binding.checkboxResumeStartOver.isChecked = PreferenceStore.prefs?.getBoolean("resumeEnable", true) ?: true
        binding.checkboxResumeStartOver.setOnCheckedChangeListener(
            SettingSwitchListener4(4)
        )
        // cast_live_format defaults to ".m3u8". A null prefs also falls back to ".m3u8". Any value
        // not listed selects the default cast button. The ".mpd" branch uses ?. because
        // radioCastMpd is nullable in the binding.
        when (PreferenceStore.prefs?.getString("cast_live_format", ".m3u8") ?: ".m3u8") {
            ".m3u8" -> binding.radioCastM3u8.isChecked = true
            ".ts" -> binding.radioCastTs.isChecked = true
            ".mpd" -> binding.radioCastMpd?.isChecked = true
            else -> binding.radioDefaultCast.isChecked = true
        }
        binding.radioCastGroup.setOnCheckedChangeListener(
            CastFormatListener()
        )
        // Both cast-type buttons read the same castType flag (default true), and the second takes
        // its negation, so the two are set to opposite states.
        binding.radioChromeCastOnly?.isChecked = PreferenceStore.prefs?.getBoolean("castType", true) ?: true
        binding.radioOtherCast?.isChecked = !(PreferenceStore.prefs?.getBoolean("castType", true) ?: true)
        binding.radioCastType?.setOnCheckedChangeListener(
            CastTypeListener()
        )

        // The cast-type label and group are hidden after being loaded and wired, so their listener
        // exists but the controls are not shown.
        binding.selectCastTypeText?.visibility = android.view.View.GONE
        binding.radioCastType?.visibility = android.view.View.GONE

        // The stream format row is made visible here, but the isLiveCustomised check further down
        // runs later and can hide it again.
        binding.llStreamFormat.visibleIf(true)
        // live_format defaults to ".ts" and also falls back to ".ts" when prefs is null. An
        // unrecognised value checks the default stream button.
        when (PreferenceStore.prefs?.getString("live_format", ".ts") ?: ".ts") {
            ".m3u8" -> binding.radioM3u8.isChecked = true
            ".mpd" -> binding.radioMpd.isChecked = true
            ".ts" -> binding.radioTs.isChecked = true
            else -> binding.radioDefaultStream.isChecked = true
        }
        binding.radioGroupStreamFormat.setOnCheckedChangeListener(
            StreamFormatListener(0)
        )
        binding.checkboxCastRedirection.isChecked =
            PreferenceStore.getBoolean("isRedirectionCastEnable", true)
        binding.checkboxCastRedirection.setOnCheckedChangeListener(
            SettingSwitchListener3(3)
        )
        binding.checkboxOpenSL.isChecked = PreferenceStore.getBoolean("OpenSLES", true)
        binding.checkboxOpenSL.setOnCheckedChangeListener(
            SettingSwitchListener4(3)
        )
        binding.checkboxOpenGL.isChecked =
            PreferenceStore.getBoolean("openGLPixelFormat", true)
        binding.checkboxOpenGL.setOnCheckedChangeListener(
            SettingCheckListener(4)
        )
        binding.checkboxSubtitle.isChecked =
            PreferenceStore.getBoolean("subTitleEnable", true)
        binding.checkboxSubtitle.setOnCheckedChangeListener(
            SettingSwitchListener(3)
        )
        binding.checkboxUseUserAgent.isChecked =
            PreferenceStore.getBoolean("useUserAgent", false)
        binding.checkboxUseUserAgent.setOnCheckedChangeListener(
            SettingSwitchListener2(4)
        )
        // decoder defaults to true, which checks hardware decoding. A stored false checks the
        // software decoder button.
        if (PreferenceStore.getBoolean("decoder", true)) {
            binding.radioHardwareDecode.isChecked = true
        } else {
            binding.radioSoftwareDecoder.isChecked = true
        }
        // The decoder group reuses StreamFormatListener, here built with 1 instead of the 0 used
        // for the stream format group.
        binding.radioGroupDecoder.setOnCheckedChangeListener(
            StreamFormatListener(1)
        )

        binding.checkboxLiveCat.isChecked = PreferenceStore.getBoolean("live_type", false)
        // The hide-live-TV checkbox reflects PreferenceStore.isLiveCustomised() rather than a
        // getBoolean key.
        binding.checkboxHideLiveTv.isChecked = PreferenceStore.isLiveCustomised()
        binding.checkboxHideAllLiveCat.isChecked = PreferenceStore.getBoolean("hideAllLiveCat", false)
        binding.checkboxHideUnCategoryLive.isChecked = PreferenceStore.getBoolean("hideUnCategoryLiveEnable", false)
        binding.checkboxChannelLastPlay.isChecked = PreferenceStore.getBoolean("auto_play_live_channel", false)
        binding.checkboxRecentWatchLive.isChecked = PreferenceStore.getBoolean("hideRecentWatchLive", false)
        binding.checkboxFavLive.isChecked = PreferenceStore.getBoolean("hideFavLive", false)
        binding.checkboxHideLiveName.isChecked = PreferenceStore.getBoolean("isHideLiveName", false)
        binding.checkboxFavLive.setOnCheckedChangeListener(
            SettingSwitchListener(6)
        )
        binding.checkboxHideUnCategoryLive.setOnCheckedChangeListener(
            SettingSwitchListener2(7)
        )
        binding.checkboxRecentWatchLive.setOnCheckedChangeListener(
            SettingSwitchListener3(5)
        )
        binding.checkboxLiveCat.setOnCheckedChangeListener(
            SettingSwitchListener4(6)
        )
        binding.checkboxChannelLastPlay.setOnCheckedChangeListener(
            SettingCheckListener(8)
        )
        binding.checkboxHideAllLiveCat.setOnCheckedChangeListener(
            SettingSwitchListener(7)
        )
        binding.checkboxHideLiveTv.setOnCheckedChangeListener(
            SettingSwitchListener2(8)
        )
        binding.checkboxHideLiveName.setOnCheckedChangeListener(
            SettingSwitchListener3(6)
        )
        // liveDashboardView defaults to 2. A value of 2 checks vertical, 3 checks only-categories,
        // and every other value checks horizontal. For example, a stored 1 or 5 checks horizontal.
        when (PreferenceStore.getInt("liveDashboardView", 2)) {
            2 -> binding.radioLiveVertically.isChecked = true
            3 -> binding.radioLiveOnlyCat.isChecked = true
            else -> binding.radioLiveHorizontally.isChecked = true
        }
        // The live dashboard group reuses EpgSourceListener, built with 1 where the EPG source
        // group uses 0.
        binding.radioLiveDashboard.setOnCheckedChangeListener(
            EpgSourceListener(1)
        )
        // This check runs after the stream format row was made visible. When isLiveCustomised is
        // true, it removes the stream format, cast stream format and EPG sections, so the later
        // hide is the one that takes effect.
        if (PreferenceStore.isLiveCustomised()) {
            binding.llStreamFormat.gone(true)
            binding.llChromeCastStreamFormat.gone(true)
            binding.epgLayout.gone(true)
        }
        binding.checkboxSeriesCat.isChecked = PreferenceStore.getBoolean("seriesType", false)
        binding.checkboxHideSeriesViewCat.isChecked = PreferenceStore.getBoolean("hideAllSeriesCat", false)
        binding.checkboxHideUnCategorySeries.isChecked = PreferenceStore.getBoolean("hideUnCategorySeriesEnable", false)
        binding.checkboxRecentWatchSeries.isChecked = PreferenceStore.getBoolean("hideRecentWatchSeries", false)
        binding.checkboxFavSeries.isChecked = PreferenceStore.getBoolean("hideFavSeries", false)
        binding.checkboxHideSeriesName.isChecked = PreferenceStore.getBoolean("isHideSeriesName", false)
        // auto_play_next_series is the only series checkbox here that defaults to true. The rest
        // default to false.
        binding.checkboxAutoNextSeries.isChecked = PreferenceStore.getBoolean("auto_play_next_series", true)
        binding.checkboxFavSeries.setOnCheckedChangeListener(
            SettingCheckListener(5)
        )
        binding.checkboxHideUnCategorySeries.setOnCheckedChangeListener(
            SettingSwitchListener2(5)
        )
        binding.checkboxRecentWatchSeries.setOnCheckedChangeListener(
            SettingSwitchListener3(4)
        )
        binding.checkboxSeriesCat.setOnCheckedChangeListener(
            SettingSwitchListener4(5)
        )
        binding.checkboxHideSeriesViewCat.setOnCheckedChangeListener(
            SettingCheckListener(6)
        )
        binding.checkboxHideSeriesName.setOnCheckedChangeListener(
            SettingSwitchListener(5)
        )
        binding.checkboxAutoNextSeries.setOnCheckedChangeListener(
            SettingSwitchListener2(6)
        )

        // The series dashboard uses the same scheme as the live one: 2 checks vertical, 3 checks
        // only-categories, and anything else checks horizontal, with a default of 2.
        when (PreferenceStore.getInt("seriesDashboardContentView", 2)) {
            2 -> binding.radioSeriesVertically.isChecked = true
            3 -> binding.radioSeriesOnlyCat.isChecked = true
            else -> binding.radioSeriesHorizontally.isChecked = true
        }
        binding.radioSeriesDashboard.setOnCheckedChangeListener(
            StreamFormatListener(2)
        )

        PreferenceStore.getBoolean("lockLol", true)
        // The whole series trailer layout is hidden, yet the checkboxes inside it are still loaded
        // and wired below.
        binding.layoutSeriesTrailer.visibleIf(false)

        binding.checkboxEnableSeriesYoutubeTrailer?.isChecked = PreferenceStore.getBoolean("enableSeriesTrailer", false)

        // The same enableSeriesTrailer key is read again to decide whether the auto-play and
        // controls checkboxes are visible at load time.
        val enable =
            PreferenceStore.getBoolean("enableSeriesTrailer", false)

        binding.checkboxAutoPlaySeriesTrailer.visibleIf(enable)
        binding.checkboxSeriesTrailerControls.visibleIf(enable)

        // SeriesTrailerListener receives the activity itself, unlike most listeners here, which
        // take only an integer.
        binding.checkboxEnableSeriesYoutubeTrailer?.setOnCheckedChangeListener(
            SeriesTrailerListener(this)
        )

        binding.checkboxAutoPlaySeriesTrailer?.isChecked = PreferenceStore.getBoolean("autoPlaySeriesTrailer", false)
        binding.checkboxAutoPlaySeriesTrailer?.setOnCheckedChangeListener(
            SettingCheckListener(7)
        )

        binding.checkboxSeriesTrailerControls?.isChecked = PreferenceStore.getBoolean("showSeriesTrailerControls", false)
        binding.checkboxSeriesTrailerControls?.setOnCheckedChangeListener(
            SettingSwitchListener(4)
        )

        // The movie options follow the same read, check, then attach order as the live and series
        // options. Every movie default here is false.
        binding.checkboxMovieCat.isChecked =
            PreferenceStore.getBoolean("movieType", false)
        binding.checkboxHideMovieViewCat.isChecked =
            PreferenceStore.getBoolean("hideAllMovieCat", false)
        binding.checkboxRecentWatchMovie.isChecked =
            PreferenceStore.getBoolean("hideRecentWatchMovie", false)
        binding.checkboxHideUnCategoryMovies.isChecked =
            PreferenceStore.getBoolean("hideUnCategoryMovieEnable", false)
        binding.checkboxFavMovie.isChecked =
            PreferenceStore.getBoolean("hideFavMovie", false)
        binding.checkboxHideMovieName.isChecked =
            PreferenceStore.getBoolean("isHideMovieName", false)
        binding.checkboxFavMovie.setOnCheckedChangeListener(
            SettingSwitchListener2(0)
        )
        binding.checkboxHideUnCategoryMovies.setOnCheckedChangeListener(
            SettingSwitchListener4(0)
        )
        binding.checkboxRecentWatchMovie.setOnCheckedChangeListener(
            SettingCheckListener(2)
        )
        binding.checkboxMovieCat.setOnCheckedChangeListener(
            SettingSwitchListener(1)
        )
        binding.checkboxHideMovieViewCat.setOnCheckedChangeListener(
            SettingSwitchListener2(1)
        )
        binding.checkboxHideMovieName.setOnCheckedChangeListener(
            SettingSwitchListener3(1)
        )

        binding.checkboxAutoNextMovies.isChecked = PreferenceStore.getBoolean("auto_play_next_movies", false)
        binding.checkboxAutoNextMovies.setOnCheckedChangeListener(
            SettingSwitchListener4(1)
        )
        // The movie dashboard uses the same mapping (2 checks vertical, 3 checks only-categories,
        // anything else checks horizontal). Its group is wired to TimeFormatListener built with 0,
        // while the time format group uses 1.
        when (PreferenceStore.getInt("movieDashboardContentView", 2)) {
            2 -> binding.radioMovieVertically.isChecked = true
            3 -> binding.radioMovieOnlyCat.isChecked = true
            else -> binding.radioMovieHorizontally.isChecked = true
        }
        binding.radioMovieDashboard.setOnCheckedChangeListener(
            TimeFormatListener(0)
        )

        PreferenceStore.getBoolean("lockLol", true)
        // The movie trailer layout is hidden like the series one, while its child checkboxes are
        // still configured.
        binding.layoutMovieTrailer.visibleIf(false)

        binding.checkboxEnableMovieYoutubeTrailer?.isChecked = PreferenceStore.getBoolean("enableMovieTrailer", false)

        val enableMovie =
            PreferenceStore.getBoolean("enableMovieTrailer", false)

        // The auto-play and controls checkboxes are shown only when enableMovieTrailer is true.
        // let runs only when the binding holds the view.
        binding.checkboxAutoPlayMovieTrailer?.let {
            it.visibleIf(enableMovie)
        }
        binding.checkboxMovieTrailerControls?.let {
            it.visibleIf(enableMovie)
        }

        // MovieTrailerListener receives the activity and 0.
        binding.checkboxEnableMovieYoutubeTrailer?.setOnCheckedChangeListener(
            MovieTrailerListener(this, 0)
        )

        binding.checkboxAutoPlayMovieTrailer?.isChecked = PreferenceStore.getBoolean("autoPlayMovieTrailer", false)
        binding.checkboxAutoPlayMovieTrailer?.setOnCheckedChangeListener(
            SettingSwitchListener2(2)
        )

        binding.checkboxMovieTrailerControls?.isChecked = PreferenceStore.getBoolean("showMovieTrailerControls", false)
        binding.checkboxMovieTrailerControls?.setOnCheckedChangeListener(
            SettingSwitchListener3(0)
        )

    }

    /**
     * Passes both ad containers to loadAds, then sets the app name and version text from AppInfo.
     * The ?. calls skip these texts when the toolbar has no such views.
     */
    private fun playInit() {
        loadAds(
            binding.rlAds,
            binding.rlAds2
        )
        binding.includeAppBar.textAppName?.text = AppInfo.getAppName()
        binding.includeAppBar.textVersionName?.text = AppInfo.getVersionName()
    }
}
