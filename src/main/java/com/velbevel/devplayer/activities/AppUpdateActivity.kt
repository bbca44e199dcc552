/*
 * Shows an update-check screen that starts a check once its data loads and takes the outcome
 * through UpdateCallback. setupViews wires the app bar and both buttons and posts an initial
 * result with isNewer false. loadData calls checkForUpdate, which shows the progress bar, runs
 * UpdateCheckTask on the IO scheduler and delivers its result to UpdateConsumer on the main
 * thread. onUpdateResult posts the version and flag to the UI and hides the progress bar. Running
 * checks are held in updateChecks and cleared in onDestroy.
 */
package com.velbevel.devplayer.activities

import android.view.View
import androidx.activity.viewModels
import callbacks.UpdateCallback
import app.userform.ActivityAppUpdateBinding
import com.velbevel.devplayer.viewmodels.AppUpdateViewModel
import com.play66.tean.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import ui.BackClickListener
import ui.BaseActivity
import ui.PrimaryClickListener
import ui.QuaternaryClickListener
import ui.SecondaryClickListener
import ui.UpdateResultRunnable
import utils.AppInfo
import utils.ButtonFocusListener
import utils.UpdateCheckTask
import utils.UpdateConsumer

class AppUpdateActivity : BaseActivity<ActivityAppUpdateBinding>(
    { inflater ->
        ActivityAppUpdateBinding.inflate(inflater)
    }
), UpdateCallback {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    private val viewModel: AppUpdateViewModel by viewModels()

    var checkingUpdate: Boolean = false
    // Holds each check's subscription so onDestroy can cancel them together; clear() leaves the
    // container usable, unlike dispose().
    private val updateChecks = CompositeDisposable()

    override fun setupViews() {
        binding.apply {
            // AppBar setup
            includeAppBar.apply {
                textTitle.text = getString(R.string.check_update)
                backButton.setOnClickListener(QuaternaryClickListener(2,this@AppUpdateActivity))
            }

            includeAppBar.backButton.setOnClickListener(BackClickListener(3,this@AppUpdateActivity))
            includeButton.apply {
                btnNegative.text = getString(R.string.back)
                btnPositive.text = getString(R.string.check_update)
                btnPositive.setOnClickListener(SecondaryClickListener(3,this@AppUpdateActivity))
                btnNegative.setOnClickListener(PrimaryClickListener(3,this@AppUpdateActivity))
                btnPositive.setOnFocusChangeListener(ButtonFocusListener(btnPositive, this@AppUpdateActivity, false))
                btnNegative.setOnFocusChangeListener(ButtonFocusListener(btnNegative, this@AppUpdateActivity, false))
            }
        }

        // Posted before any check finishes, so the screen shows version "1.5" with isNewer false
        // until onUpdateResult posts a newer result.
        runOnUiThread(
            UpdateResultRunnable(
                this@AppUpdateActivity,
                false,
                "1.5"
            )
        )
    }

    override fun onUpdateResult(version: String, isNewer: Boolean) {
        runOnUiThread(
            UpdateResultRunnable(
                this@AppUpdateActivity,
                isNewer,
                version
            )
        )

        // Hides the progress bar that checkForUpdate made visible, once a result has arrived.
        binding.progressBar.visibility = View.GONE
    }

    override fun onDataReady() { }

    override fun onResume() {
        super.onResume()
        binding.apply {
            // textDate and textTime are nullable, so these assignments are skipped when the layout
            // lacks those views.
            includeAppBar.textDate?.text = AppInfo.currentDate()
            includeAppBar.textTime?.text = AppInfo.currentTime()
            loadAds(rlAds, rlAds2)
        }
    }

    override fun loadData() {
        checkForUpdate()
    }

    fun checkForUpdate() {
        // Each call adds another subscription to updateChecks, so calling this again while a check
        // runs starts a second check alongside it.
        binding.progressBar.visibility = View.VISIBLE

        // The portal is read on the IO scheduler and the result handled on the main thread.
        // Results go to UpdateConsumer, which is given this activity.
        updateChecks.add(Single.fromCallable(UpdateCheckTask())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(UpdateConsumer(this)))
    }

    // A check still running when the screen goes is dropped with it.
    override fun onDestroy() {
        updateChecks.clear()
        super.onDestroy()
    }
}
