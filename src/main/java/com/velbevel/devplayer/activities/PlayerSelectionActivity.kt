/*
 * Lets the user choose which player handles live, movie, series and catch-up playback, with four
 * spinners sharing one adapter built from a single list of player names. initData adds two entries
 * to the external-player store if they are missing. On every resume, onResume reloads that store,
 * puts two built-in entries in front, and moves each spinner to the row whose package name matches
 * that category's saved preference. Item-selected listeners are attached after these selections
 * are made. The catch-up spinner is hidden for one login type.
 */
package com.velbevel.devplayer.activities

import android.widget.ArrayAdapter
import com.velbevel.devplayer.models.ExternalPlayerModelClass
import com.play66.tean.R
import databinding.ActivityPlayerSelectionBinding
import extensions.gone
import extensions.visible
import storage.ExternalPlayerDataBase
import prefs.PreferenceStore
import ui.BackClickListener2
import base.BaseActivity
import ui.CatchUpSpinnerListener
import ui.LiveSpinnerListener
import ui.MovieSpinnerListener
import ui.PrimaryClickListener
import ui.SecondaryClickListener
import ui.SeriesSpinnerListener

class PlayerSelectionActivity :
    BaseActivity<ActivityPlayerSelectionBinding>(ActivityPlayerSelectionBinding::inflate) {

    /**
     * Lazy, so the store is created on first use with this activity as its context.
     */
    val externalPlayerDataBase: ExternalPlayerDataBase by lazy { ExternalPlayerDataBase(this) }

    /**
     * Replaced on every resume, so its positions always line up with the spinner rows built from
     * it.
     */
    var players = ArrayList<ExternalPlayerModelClass>()
    override fun setupViewModel() {}


    override fun initViews() {
        binding.includeAppBar.tvTitle.text = getString(R.string.player_selection)
        binding.includeAppBar.ivBack.setOnClickListener(PrimaryClickListener(7, this))

        binding.includeAppBar.ivAction.visible(true)

        binding.includeAppBar.ivAction.setOnClickListener(SecondaryClickListener(7, this))
        binding.includeAppBar.ivHome.setOnClickListener(BackClickListener2(6, this))


        // Hides catch-up only when the saved login type is exactly "xtream code m3u"; if prefs is
        // null the comparison is false and the spinner stays visible.
        if (PreferenceStore.prefs?.getString("login_type", "xtream code api") == "xtream code m3u") {
            binding.catchupSpinnerView.gone(true)
        }
    }

    override fun onResume() {
        super.onResume()

        players = externalPlayerDataBase.getAll()

        // Falls back to a fresh list when the stored result is null or empty, so the built-in
        // entries can still be added.
        if (players.isNullOrEmpty()) {
            players = ArrayList()
        }

        // Built-in players are listed before the saved external ones
        players.add(0, ExternalPlayerModelClass("Default Player", "Default Player"))
        // Both inserts go to index 0, so Native ends up first: stored [MX, VLC] becomes [Native
        // Player, Default Player, MX, VLC].
        players.add(0, ExternalPlayerModelClass("Native Player", "Native Player"))


        val list: MutableList<String> = ArrayList()
        for (p in players) {
            list.add(p.appName)
        }

        val adapter = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_item, list
        )
        adapter.setDropDownViewResource(android.R.layout.simple_list_item_1)
        binding.spinnerLive.adapter = adapter

        binding.spinnerMovie.adapter = adapter

        binding.spinnerSeries.adapter = adapter

        binding.spinnerCatchUp.adapter = adapter

        var livePlayerSelection = DEFAULT_INDEX

        var moviePlayerSelection = DEFAULT_INDEX

        var seriesPlayerSelection = DEFAULT_INDEX

        var catchUpPlayerSelection = DEFAULT_INDEX

        // If several rows share a package name, the last match wins. If none match, the index
        // stays 0, which is Native Player, the same as the preference default.
        for ((i, player) in players.withIndex()) {

            if (player.packageName == PreferenceStore.getString("live_player_package_name", "Native Player")) {
                livePlayerSelection = i
            }

            if (player.packageName == PreferenceStore.getString("Movie_player_package_name", "Native Player")) {
                moviePlayerSelection = i
            }

            if (player.packageName == PreferenceStore.getString("series_player_package_name", "Native Player")) {
                seriesPlayerSelection = i
            }

            if (player.packageName == PreferenceStore.getString("catchup_player_package_name", "Native Player")) {
                catchUpPlayerSelection = i
            }
        }


        // Any exception from the selections is only printed, so the listeners below are still
        // attached.
        try {
            binding.spinnerLive.setSelection(livePlayerSelection)
            binding.spinnerMovie.setSelection(moviePlayerSelection)
            binding.spinnerSeries.setSelection(seriesPlayerSelection)
            binding.spinnerCatchUp.setSelection(catchUpPlayerSelection)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        binding.spinnerLive.onItemSelectedListener = LiveSpinnerListener(this)
        binding.spinnerMovie.onItemSelectedListener = MovieSpinnerListener(this)
        binding.spinnerSeries.onItemSelectedListener = SeriesSpinnerListener(this)
        binding.spinnerCatchUp.onItemSelectedListener = CatchUpSpinnerListener(this)
    }


    override fun initData() {
        loadBanner(binding.rlAds,binding.rlAds2)

        // Checks by package name before adding, so repeated calls do not create duplicate rows.
        if (!externalPlayerDataBase.contains("com.mxtech.videoplayer.ad")) {
            externalPlayerDataBase.add("MX Player", "com.mxtech.videoplayer.ad")
        }
        if (!externalPlayerDataBase.contains("org.videolan.vlc")) {
            externalPlayerDataBase.add("VLC Player", "org.videolan.vlc")
        }
    }

    companion object {
        /**
         * Row 0 is Native Player once the built-in entries have been prepended in onResume.
         */
        const val DEFAULT_INDEX = 0
    }
}
