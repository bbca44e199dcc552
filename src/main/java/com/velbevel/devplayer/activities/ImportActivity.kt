/*
 * Runs a step-by-step import of movie, series and live data and shows which stage is running.
 * startDataSync checks preference flags in a fixed order (VOD categories, VOD streams, series
 * categories, series streams, then live categories and streams only when live is allowed) and
 * starts the first step not yet done. It posts that step's status and counts it in
 * pendingRequests. Each call starts at most one step, and when every flag is set it posts finished
 * at once. statusLiveData moves the three status labels along, and finished leads to the EPG
 * import or straight to the dashboard.
 */
package com.velbevel.devplayer.activities

import android.content.Intent
import android.view.View
import runnables.UiRunnable
import androidx.activity.viewModels
import com.velbevel.devplayer.viewmodels.ImportViewModel
import com.play66.tean.R
import databinding.ActivityImportBinding
import extensions.setVisibleIf
import prefs.PreferenceStore
import ui.ImportBaseActivity
import utils.AppInfo
import app.dialog.DialogUtils
import utils.LocaleNames
import utils.ToastHelper

class ImportActivity : ImportBaseActivity<ActivityImportBinding>(ActivityImportBinding::inflate) {

    // Loading statuses
    val statusVodFirst = "0"
    /**
     * The status observer compares against these values. "0", "1" and "6" show the movie stage,
     * "2" and "3" the series stage, and "4" and "5" the live stage. Any other non-empty status
     * leaves the labels unchanged.
     */
    val statusVodSecond = "1"
    val statusSeriesFirst = "2"
    val statusSeriesSecond = "3"
    val statusLiveFirst = "4"
    val statusLiveSecond = "5"
    val statusEpgWait = "6"

    private val viewModel: ImportViewModel by viewModels()


    override fun setupListeners() = Unit

    override fun observeViewModel() = with(viewModel) {
        finished.observe(this@ImportActivity) { isFinished ->
            if (isFinished) {
                // pendingRequests is reset to 0 in startDataSync and raised once per started step.
                // The Refreshed toast therefore shows only when this sync started a step, not when
                // every flag was already set.
                if (pendingRequests > 0) {
                    getString(R.string.Refreshed).takeIf { it.isNotEmpty() }?.let {
                        ToastHelper.create(3000, 1, this@ImportActivity, it).show()
                    }
                }
                // Import the EPG next unless it is already loaded, external EPG is off or live TV is hidden.
                if (!(PreferenceStore.prefs?.getBoolean("epg_api_status", false) ?: false) &&
                    (PreferenceStore.prefs?.getBoolean("external_epg", true) ?: true) &&
                    !(PreferenceStore.prefs?.getBoolean("hideLiveTv", false) ?: false)
                ) {
                    // A null prefs store counts as the defaults (epg_api_status false,
                    // external_epg true, hideLiveTv false), so with no prefs the EPG import screen
                    // opens.
                    startActivity(Intent(this@ImportActivity, ImportEPGActivity::class.java))
                } else {
                    startActivity(Intent(this@ImportActivity, DashboardActivity::class.java))
                }
                // finish() removes the import screen so back from the next screen does not return
                // here.
                finish()
            }
        }

        statusLiveData.observe(this@ImportActivity) { status ->
            if (!status.isNullOrEmpty()) {
                // statusEpgWait is grouped with the movie statuses, so it also marks the first
                // stage as updating.
                val isMovieStatus =
                    status == statusVodFirst || status == statusVodSecond || status == statusEpgWait

                binding.apply {
                    if (isMovieStatus) {
                        runOnUiThread(UiRunnable(6, this@ImportActivity))
                        firstStatusText.text = getString(R.string.updating)
                        secondStatusText.text = getString(R.string.waiting)
                        thirdStatusText.text = getString(R.string.waiting)
                        messageText.text =
                            "${getString(R.string.now_update)} ${getString(R.string.movies)}. \n${getString(R.string.please_wait)}"
                    } else if (status == statusSeriesFirst || status == statusSeriesSecond) {
                        runOnUiThread(UiRunnable(6, this@ImportActivity))
                        // Each later stage marks the earlier labels completed. For example, status
                        // "4" shows completed, completed, updating.
                        firstStatusText.text = getString(R.string.completed)
                        secondStatusText.text = getString(R.string.updating)
                        thirdStatusText.text = getString(R.string.waiting)
                        messageText.text =
                            "${getString(R.string.now_update)} ${getString(R.string.series)}. \n${getString(R.string.please_wait)}"
                    } else if (status == statusLiveFirst || status == statusLiveSecond) {
                        runOnUiThread(UiRunnable(6, this@ImportActivity))
                        firstStatusText.text = getString(R.string.completed)
                        secondStatusText.text = getString(R.string.completed)
                        thirdStatusText.text = getString(R.string.updating)
                        messageText.text =
                            "${getString(R.string.now_update)} ${getString(R.string.live)}. \n${getString(R.string.please_wait)}"
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // A null prefs store counts as "en" and skips reapplying the locale.
        val lang = PreferenceStore.prefs?.getString("language", "en") ?: "en"
        if (lang != "en") {
            LocaleNames.applyLanguage(this)
        }
    }

    override fun startDataSync() {
        binding.apply {
            // contentLayout is shown only when live content is allowed. This runs before the
            // connectivity check, so it happens even offline.
            contentLayout.setVisibleIf(PreferenceStore.isLiveAllowed())
            progressBar.visibility = View.GONE // Initially hide it
        }

        // Offline, no step starts and finished is never posted, so the screen stays as set above.
        if (!DialogUtils.isConnected()) return

        viewModel.apply {
            // Both counters reset on each sync, so pendingRequests reflects only steps started by
            // this call.
            currentPage = 0
            pendingRequests = 0

            if (!PreferenceStore.getBoolean("movieCategoryApiStatus", false)) {
                // Today's date is stored only when the first step, VOD categories, starts.
                PreferenceStore.putString("date", AppInfo.currentDate())
                PreferenceStore.editor?.apply()
                pendingRequests++
                statusLiveData.postValue(vodCategoryStatus)
                viewModel.fetchCategories("get_vod_categories")
            } else if (!PreferenceStore.getBoolean("movieDataApiStatus", false)) {
                pendingRequests++
                statusLiveData.postValue(vodDataStatus)
                viewModel.fetchStreams("get_vod_streams")
            } else if (!PreferenceStore.getBoolean("seriesCategoryApiStatus", false)) {
                pendingRequests++
                statusLiveData.postValue(seriesCategoryStatus)
                viewModel.fetchCategories("get_series_categories")
            } else if (!PreferenceStore.getBoolean("seriesDataApiStatus", false)) {
                pendingRequests++
                statusLiveData.postValue(seriesDataStatus)
                viewModel.fetchSeriesStreams()
            } else if (PreferenceStore.isLiveAllowed() && !PreferenceStore.getBoolean(
                    "liveCategoryApiStatus",
                    false
                )
            ) {
                pendingRequests++
                statusLiveData.postValue(liveCategoryStatus)
                viewModel.fetchCategories("get_live_categories")
            } else if (PreferenceStore.isLiveAllowed() && !PreferenceStore.getBoolean("liveDataApiStatus", false)) {
                pendingRequests++
                statusLiveData.postValue(liveDataStatus)
                viewModel.fetchStreams("get_live_streams")
            } else {
                // postValue delivers later on the main thread, so the finished observer runs after
                // this method returns.
                finished.postValue(true)
            }
        }
    }
}
