/*
 * Looks up each control of the settings screen once, at construction, so that the settings
 * activity reads them as fields. inflate builds activity_setting and passes its root to the
 * constructor. The property initializers then run from top to bottom against that root. Each
 * non-null view is fetched with requireViewById, which throws on a missing id. radioCastMpd,
 * selectCastTypeText, radioCastType, radioChromeCastOnly, radioOtherCast and rlAds2 use
 * findViewById and are null when absent. The app bar include is wrapped in its own AppBarBinding.
 */
package app.userform

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.core.view.ViewCompat.requireViewById
import com.play66.tean.R

/** Hand-written binding of activity_setting: every option of the settings screen. */
class SettingBinding(val root: View) {
    /**
     * The include's root is found by the include's id, includeAppBar, and handed to
     * AppBarBinding.bind. If the layout does not keep that id on the include, construction throws
     * here, before any other view is read.
     */
    val includeAppBar = AppBarBinding.bind(requireViewById(root, R.id.includeAppBar))
    /**
     * User agent group: the container, the text field, its save button and the checkbox that turns
     * its use on or off.
     */
    val constraintLayoutUserAgent: LinearLayout = requireViewById(root, R.id.constraintLayoutUserAgent)
    val editTextUserAgent: EditText = requireViewById(root, R.id.editTextUserAgent)
    val buttonUserAgentSave: Button = requireViewById(root, R.id.buttonUserAgentSave)
    val checkboxUseUserAgent: CheckBox = requireViewById(root, R.id.checkboxUseUserAgent)
    /**
     * EPG group: the URL label and row, the URL field with its save button, and the radio group
     * with the internal and external buttons.
     */
    val epgLayout: LinearLayout = requireViewById(root, R.id.epgLayout)
    val textEpgUrl: TextView = requireViewById(root, R.id.textEpgUrl)
    val llEPGUrl: LinearLayout = requireViewById(root, R.id.llEPGUrl)
    val editTextEpgUrl: EditText = requireViewById(root, R.id.editTextEpgUrl)
    val buttonSaveEPG: Button = requireViewById(root, R.id.buttonSaveEPG)
    val radioGroupEPG: RadioGroup = requireViewById(root, R.id.radioGroupEPG)
    val radioInternal: RadioButton = requireViewById(root, R.id.radioInternal)
    val radioExternalEpg: RadioButton = requireViewById(root, R.id.radioExternalEpg)
    /**
     * Two EPG display toggles, fetched independently.
     */
    val checkboxEpgEnableHide: CheckBox = requireViewById(root, R.id.checkboxEpgEnableHide)
    val checkboxEpgProgressBar: CheckBox = requireViewById(root, R.id.checkboxEpgProgressBar)
    /**
     * Fetched like any other view; its items and listener are not set in this binding.
     */
    val spinner: Spinner = requireViewById(root, R.id.spinner)
    /**
     * Time format choice: the group and its 12-hour and 24-hour buttons.
     */
    val radioGroupTimeFormat: RadioGroup = requireViewById(root, R.id.radioGroupTimeFormat)
    val radio12: RadioButton = requireViewById(root, R.id.radio12)
    val radio24: RadioButton = requireViewById(root, R.id.radio24)
    /**
     * These general checkboxes, from auto boot to subtitle, are separate toggles. Nothing in the
     * binding links one to another.
     */
    val checkboxAutoBoot: CheckBox = requireViewById(root, R.id.checkboxAutoBoot)
    val checkboxParental: CheckBox = requireViewById(root, R.id.checkboxParental)
    val checkboxAutoUpdate: CheckBox = requireViewById(root, R.id.checkboxAutoUpdate)
    val checkboxHideCounts: CheckBox = requireViewById(root, R.id.checkboxHideCounts)
    val checkboxAppLockFingerprint: CheckBox = requireViewById(root, R.id.checkboxAppLockFingerprint)
    val checkboxResumeStartOver: CheckBox = requireViewById(root, R.id.checkboxResumeStartOver)
    val checkboxCastRedirection: CheckBox = requireViewById(root, R.id.checkboxCastRedirection)
    val checkboxOpenSL: CheckBox = requireViewById(root, R.id.checkboxOpenSL)
    val checkboxOpenGL: CheckBox = requireViewById(root, R.id.checkboxOpenGL)
    val checkboxSubtitle: CheckBox = requireViewById(root, R.id.checkboxSubtitle)
    /**
     * Decoder choice: hardware or software.
     */
    val radioGroupDecoder: RadioGroup = requireViewById(root, R.id.radioGroupDecoder)
    val radioHardwareDecode: RadioButton = requireViewById(root, R.id.radioHardwareDecode)
    val radioSoftwareDecoder: RadioButton = requireViewById(root, R.id.radioSoftwareDecoder)
    /**
     * Cast stream format block. The default, TS and M3U8 buttons are required, but the MPD button
     * below is optional.
     */
    val llChromeCastStreamFormat: LinearLayout = requireViewById(root, R.id.llChromeCastStreamFormat)
    val radioCastGroup: RadioGroup = requireViewById(root, R.id.radioCastGroup)
    val radioDefaultCast: RadioButton = requireViewById(root, R.id.radioDefaultCast)
    val radioCastTs: RadioButton = requireViewById(root, R.id.radioCastTs)
    val radioCastM3u8: RadioButton = requireViewById(root, R.id.radioCastM3u8)
    /**
     * When activity_setting has no view with one of these ids, findViewById returns null. Callers
     * must therefore null-check these five fields before use, unlike the required fields, which
     * are never null once construction succeeds.
     */
    val radioCastMpd: RadioButton? = root.findViewById(R.id.radioCastMpd)
    val selectCastTypeText: TextView? = root.findViewById(R.id.selectCastTypeText)
    val radioCastType: RadioGroup? = root.findViewById(R.id.radioCastType)
    val radioChromeCastOnly: RadioButton? = root.findViewById(R.id.radioChromeCastOnly)
    val radioOtherCast: RadioButton? = root.findViewById(R.id.radioOtherCast)
    /**
     * Stream format for playback: the block, its group, and the default, TS, M3U8 and MPD buttons,
     * all required.
     */
    val llStreamFormat: LinearLayout = requireViewById(root, R.id.llStreamFormat)
    val radioGroupStreamFormat: RadioGroup = requireViewById(root, R.id.radioGroupStreamFormat)
    val radioDefaultStream: RadioButton = requireViewById(root, R.id.radioDefaultStream)
    val radioTs: RadioButton = requireViewById(root, R.id.radioTs)
    val radioM3u8: RadioButton = requireViewById(root, R.id.radioM3u8)
    val radioMpd: RadioButton = requireViewById(root, R.id.radioMpd)
    /**
     * Live section: checkboxes for category and name display, last-played channel, recent and
     * favourites.
     */
    val checkboxLiveCat: CheckBox = requireViewById(root, R.id.checkboxLiveCat)
    val checkboxHideLiveTv: CheckBox = requireViewById(root, R.id.checkboxHideLiveTv)
    val checkboxHideAllLiveCat: CheckBox = requireViewById(root, R.id.checkboxHideAllLiveCat)
    val checkboxHideUnCategoryLive: CheckBox = requireViewById(root, R.id.checkboxHideUnCategoryLive)
    val checkboxChannelLastPlay: CheckBox = requireViewById(root, R.id.checkboxChannelLastPlay)
    val checkboxRecentWatchLive: CheckBox = requireViewById(root, R.id.checkboxRecentWatchLive)
    val checkboxFavLive: CheckBox = requireViewById(root, R.id.checkboxFavLive)
    val checkboxHideLiveName: CheckBox = requireViewById(root, R.id.checkboxHideLiveName)
    /**
     * Live dashboard style: horizontal, vertical or categories only, under one group.
     */
    val radioLiveDashboard: RadioGroup = requireViewById(root, R.id.radioLiveDashboard)
    val radioLiveHorizontally: RadioButton = requireViewById(root, R.id.radioLiveHorizontally)
    val radioLiveVertically: RadioButton = requireViewById(root, R.id.radioLiveVertically)
    val radioLiveOnlyCat: RadioButton = requireViewById(root, R.id.radioLiveOnlyCat)
    /**
     * Series section, with the same checkbox set as live plus auto-next.
     */
    val checkboxSeriesCat: CheckBox = requireViewById(root, R.id.checkboxSeriesCat)
    val checkboxHideSeriesViewCat: CheckBox = requireViewById(root, R.id.checkboxHideSeriesViewCat)
    val checkboxHideUnCategorySeries: CheckBox = requireViewById(root, R.id.checkboxHideUnCategorySeries)
    val checkboxRecentWatchSeries: CheckBox = requireViewById(root, R.id.checkboxRecentWatchSeries)
    val checkboxFavSeries: CheckBox = requireViewById(root, R.id.checkboxFavSeries)
    val checkboxHideSeriesName: CheckBox = requireViewById(root, R.id.checkboxHideSeriesName)
    val checkboxAutoNextSeries: CheckBox = requireViewById(root, R.id.checkboxAutoNextSeries)
    /**
     * Series dashboard style, with the same three choices as live.
     */
    val radioSeriesDashboard: RadioGroup = requireViewById(root, R.id.radioSeriesDashboard)
    val radioSeriesHorizontally: RadioButton = requireViewById(root, R.id.radioSeriesHorizontally)
    val radioSeriesVertically: RadioButton = requireViewById(root, R.id.radioSeriesVertically)
    val radioSeriesOnlyCat: RadioButton = requireViewById(root, R.id.radioSeriesOnlyCat)
    /**
     * Series trailer options: the layout, then enable, autoplay and controls.
     */
    val layoutSeriesTrailer: LinearLayout = requireViewById(root, R.id.layoutSeriesTrailer)
    val checkboxEnableSeriesYoutubeTrailer: CheckBox = requireViewById(root, R.id.checkboxEnableSeriesYoutubeTrailer)
    val checkboxAutoPlaySeriesTrailer: CheckBox = requireViewById(root, R.id.checkboxAutoPlaySeriesTrailer)
    val checkboxSeriesTrailerControls: CheckBox = requireViewById(root, R.id.checkboxSeriesTrailerControls)
    /**
     * Movie section, mirroring the series fields one for one, including its dashboard group and
     * trailer block.
     */
    val checkboxMovieCat: CheckBox = requireViewById(root, R.id.checkboxMovieCat)
    val checkboxHideMovieViewCat: CheckBox = requireViewById(root, R.id.checkboxHideMovieViewCat)
    val checkboxRecentWatchMovie: CheckBox = requireViewById(root, R.id.checkboxRecentWatchMovie)
    val checkboxHideUnCategoryMovies: CheckBox = requireViewById(root, R.id.checkboxHideUnCategoryMovies)
    val checkboxFavMovie: CheckBox = requireViewById(root, R.id.checkboxFavMovie)
    val checkboxHideMovieName: CheckBox = requireViewById(root, R.id.checkboxHideMovieName)
    val checkboxAutoNextMovies: CheckBox = requireViewById(root, R.id.checkboxAutoNextMovies)
    val radioMovieDashboard: RadioGroup = requireViewById(root, R.id.radioMovieDashboard)
    val radioMovieHorizontally: RadioButton = requireViewById(root, R.id.radioMovieHorizontally)
    val radioMovieVertically: RadioButton = requireViewById(root, R.id.radioMovieVertically)
    val radioMovieOnlyCat: RadioButton = requireViewById(root, R.id.radioMovieOnlyCat)
    val layoutMovieTrailer: LinearLayout = requireViewById(root, R.id.layoutMovieTrailer)
    val checkboxEnableMovieYoutubeTrailer: CheckBox = requireViewById(root, R.id.checkboxEnableMovieYoutubeTrailer)
    val checkboxAutoPlayMovieTrailer: CheckBox = requireViewById(root, R.id.checkboxAutoPlayMovieTrailer)
    val checkboxMovieTrailerControls: CheckBox = requireViewById(root, R.id.checkboxMovieTrailerControls)
    /**
     * rlAds is required, so a missing id throws. rlAds2 comes from findViewById and may be null.
     */
    val rlAds: RelativeLayout = requireViewById(root, R.id.rlAds)
    val rlAds2: RelativeLayout? = root.findViewById(R.id.rlAds2)

    /**
     * There is no bind from an existing view here, so the layout can only be reached through
     * inflate.
     */
    companion object {
        // With a null parent and attachToRoot false, the root is returned unattached, and its
        // layout_ attributes are not applied at inflation. The caller decides where the root goes.
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = SettingBinding(inflater.inflate(R.layout.activity_setting, null, false))
    }
}
