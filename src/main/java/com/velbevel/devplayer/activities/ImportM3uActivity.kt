/*
 * Downloads and stores an M3U playlist, then signs the user in and opens the dashboard.
 * startM3uImport shows the loading view, launches loadM3uData in the view model's scope, registers
 * the observers and starts the download with an M3uDownloadCallback built on the view model.
 * Status texts from statusLiveData go to MessageRunnable for display. A true m3uSaved stores the
 * login type, marks the user as logged in and moves on.
 */
package com.velbevel.devplayer.activities

import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.viewModelScope
import com.velbevel.devplayer.viewmodels.ImportViewModel
import com.play66.tean.R
import databinding.ActivityImportBinding
import java.net.ProtocolException
import kotlinx.coroutines.launch
import prefs.PreferenceStore
import runnables.MessageRunnable
import tasks.M3uDownloadCallback
import tasks.loadM3uData
import ui.M3uBaseActivity
import utils.ToastRunnable
import utils.ToastHelper

class ImportM3uActivity : M3uBaseActivity<ActivityImportBinding>(ActivityImportBinding::inflate) {

    private val viewModel: ImportViewModel by viewModels()

    override fun setupListeners() = Unit

    override fun observeViewModel() = with(viewModel) {
        m3uSaved.observe(this@ImportM3uActivity) { saved ->
            // A failed download or parse leaves the user signed out on this screen.
            if (saved != true) return@observe
            // The login type and userLogin flag are written in two separate edits, each applied on
            // its own.
            PreferenceStore.editor?.apply {
                putString("login_type", "xtream code m3u")
                apply()
            }
            PreferenceStore.editor?.apply {
                putBoolean("userLogin", true)
                apply()
            }
            runOnUiThread(ToastRunnable(3000, this@ImportM3uActivity))
            startActivity(Intent(this@ImportM3uActivity, DashboardActivity::class.java))
            finish()
        }

        statusLiveData.observe(this@ImportM3uActivity) { statusText ->
            if (!statusText.isNullOrEmpty()) {
                runOnUiThread(MessageRunnable(4, this@ImportM3uActivity, statusText))
            }
        }
    }

    override fun startM3uImport() {
        with(binding) {
            showProgress(messageContainer, null)

            loadingView.visibility = View.VISIBLE
            progressBar.visibility = View.GONE

            // The load coroutine is launched before the download starts below.
            viewModel.viewModelScope.launch {
                loadM3uData(viewModel)
            }

            headerText.text = getString(R.string.downloading_file)
            observeViewModel()

            with(viewModel) {
                // Each caught failure shows a toast and posts false to m3uSaved, which the
                // observer ignores, so the screen stays open.
                try {
                    downloader.download(M3uDownloadCallback(this))
                } catch (e: OutOfMemoryError) {
                    e.printStackTrace()
                    ToastHelper.create(2000, 1, toastHelper.context, "Low Memory").show()
                    m3uSaved.postValue(false)
                } catch (e: ProtocolException) {
                    e.printStackTrace()
                    toastHelper.showToast(R.string.something_went_wrong)
                    m3uSaved.postValue(false)
                } catch (e: Exception) {
                    e.printStackTrace()
                    toastHelper.showToast(R.string.unable_load_file)
                    m3uSaved.postValue(false)
                }
            }
        }
    }

}
