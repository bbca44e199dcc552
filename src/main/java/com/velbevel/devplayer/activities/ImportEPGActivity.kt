/*
 * Runs the EPG import on ImportViewModel and then opens the dashboard. startEpgImport sets the
 * waiting text, registers the observers and launches loadEpgData in the view model's scope.
 * epgSaving switches the labels to the saving stage. epgSaved stores today's date under
 * epgLoadDate and moves on.
 */
package com.velbevel.devplayer.activities

import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.viewModelScope
import com.velbevel.devplayer.viewmodels.ImportViewModel
import com.play66.tean.R
import databinding.ActivityImportBinding
import kotlinx.coroutines.launch
import prefs.PreferenceStore
import tasks.loadEpgData
import ui.EpgBaseActivity
import utils.AppInfo

class ImportEPGActivity :
    EpgBaseActivity<ActivityImportBinding>(ActivityImportBinding::inflate) {

    private val viewModel: ImportViewModel by viewModels()

    override fun setupListeners() = Unit

    override fun observeViewModel() = with(viewModel) {
        epgSaved.observe(this@ImportEPGActivity) {
            // The load date is written only once epgSaved fires, so an import that never saves
            // leaves the previous date in place.
            val loadDate = AppInfo.currentDate()
            PreferenceStore.editor?.apply {
                putString("epgLoadDate", loadDate)
                apply()
            }
            startActivity(Intent(this@ImportEPGActivity, DashboardActivity::class.java))
            finish()
        }
        epgSaving.observe(this@ImportEPGActivity) {
            binding.messageContainer?.visibility = View.GONE
            binding.statusText.text = getString(R.string.saving)
            binding.messageText.text =
                "${getString(R.string.now)} ${getString(R.string.epg)} ${getString(R.string.saving)} \n${getString(R.string.please_wait)}"
        }
    }

    override fun startEpgImport() {
        binding.apply {

            messageText.text = resources.getString(R.string.downloading_tv_guide)
            messageContainer?.visibility = View.GONE
            statusText.text = getString(R.string.updating)
            messageText.text =
                "${getString(R.string.now_update)} ${getString(R.string.epg)}. \n${getString(R.string.please_wait)}"

            // Observers are registered here rather than at creation, so each call to
            // startEpgImport adds another set.
            observeViewModel()

            waitingLayout.visibility = View.GONE
            progressBar.visibility = View.VISIBLE

            // viewModelScope ties the load to the view model's lifetime rather than to this
            // activity's.
            viewModel.viewModelScope.launch {
                loadEpgData(viewModel)
            }
        }
    }
}
