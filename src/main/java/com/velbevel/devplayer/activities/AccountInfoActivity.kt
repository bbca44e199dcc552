/*
 * Shows the stored account details. On start it reads username, status, connection counts, trial
 * flag and creation time from PreferenceStore and fills the text views, putting the n_a string in
 * place of empty values. The creation time is parsed as Unix seconds and shown as a date. A
 * LogViewModel drives a progress indicator through loadingVisible and triggers a fresh read of the
 * preferences whenever loginSuccess emits. Ads are loaded into two containers on every resume.
 */
package com.velbevel.devplayer.activities

import androidx.activity.viewModels
import base.BackClickListener
import base.BaseActivity
import base.PrimaryClickListener
import base.SecondaryClickListener
import com.velbevel.devplayer.viewmodels.LogViewModel
import com.play66.tean.R
import databinding.ActivityAccountInfoBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import prefs.PreferenceStore
import utils.AppUtils
import utils.ButtonFocusListener
import utils.ProgressUtils

class AccountInfoActivity : BaseActivity<ActivityAccountInfoBinding>(AccountInfoActivityBindingInflater) {

    /**
     * This view model is only observed here. This activity does not call its methods.
     */
    private val viewModel: LogViewModel by viewModels()

    override fun setupListeners() {
        binding.appBar.tvTitle.text = getString(R.string.account_info)
        binding.appBar.btnBack.setOnClickListener(BackClickListener(1, this))

        val refreshButton = binding.includedButton.refreshButton
        val backButton = binding.includedButton.backButton
        refreshButton.text = getString(R.string.refresh)
        backButton.text = getString(R.string.back)
        backButton.setOnClickListener(SecondaryClickListener(1, this))
        refreshButton.setOnClickListener(PrimaryClickListener(1, this))

        refreshButton.onFocusChangeListener =
            ButtonFocusListener(refreshButton, this, false)
        backButton.onFocusChangeListener =
            ButtonFocusListener(backButton, this, false)

    }

    override fun initView() {
        loadAccountInfo()
    }

    /**
     * Runs from initView and again on each loginSuccess emission, so it must stay safe to repeat.
     * It overwrites every field from the current preferences each time.
     */
    fun loadAccountInfo() {
        // If preferences is null, every value falls back to an empty string, and each field then
        // shows n_a.
        val username = PreferenceStore.preferences?.getString("username", "") ?: ""
        val status = PreferenceStore.preferences?.getString("status", "") ?: ""
        val activeConnection = PreferenceStore.preferences?.getString("activeconnection", "") ?: ""
        val maxConnection = PreferenceStore.preferences?.getString("MaxConnection", "") ?: ""
        // isTrail defaults to "No" rather than empty. A missing key shows "No", and n_a appears
        // only when the stored value itself is empty.
        val isTrail = PreferenceStore.preferences?.getString("istrail", "No") ?: "No"
        val createdAt = PreferenceStore.preferences?.getString("createdAt", "") ?: ""


        binding.tvUsername.text = if (username.isNotEmpty()) username else getString(R.string.n_a)
        if (status.isNotEmpty()) {
            binding.tvAccountStatus.text = status
        } else {
            binding.tvAccountStatus.text = getString(R.string.n_a)
        }

        if (activeConnection.isNotEmpty()){
            binding.tvActiveConnection.text = activeConnection
        } else{
            binding.tvActiveConnection.text = getString(R.string.n_a)
        }
        if (maxConnection.isNotEmpty()){
            binding.tvMaxConnection.text = maxConnection
        } else{
            binding.tvMaxConnection.text = getString(R.string.n_a)
        }
        if (isTrail.isNotEmpty()){
            binding.tvIsTrail.text = isTrail
        } else{
            binding.tvIsTrail.text = getString(R.string.n_a)
        }

        if (createdAt.isNotEmpty()){
            // If createdAt does not parse as an Int, seconds stays at 1 and the date shown is the
            // epoch day, e.g. "January 1, 1970" in UTC.
            var seconds = 1
            try {
                seconds = createdAt.toInt()
            } catch (e: NumberFormatException) {}
            // Convert Unix timestamp (seconds) to Date
            val millis = seconds * 1000L
            // The date uses the device locale for the month name and the default time zone, so the
            // same timestamp can show a different day on different devices.
            val sdf = SimpleDateFormat("MMMM d, yyyy", Locale.getDefault())
            binding.tvCreatedAt.text = sdf.format(Date(millis))
        } else {
            binding.tvCreatedAt.text = getString(R.string.n_a)
        }


       val expire = AppUtils.getExpiryDate(this)
        binding.tvExpriy.text = expire

    }



    override fun onResume() {
        super.onResume()
        // Ads are requested on every resume, not only on first creation.
        loadAds(binding.rlAds, binding.rlAds2)
    }

    override fun observeViewModel() {
        // Shows the shared progress indicator while loadingVisible is true and hides it otherwise.
        viewModel.loadingVisible.observe(this) { isLoading ->
            if (isLoading) {
                ProgressUtils.show(this@AccountInfoActivity)
            } else {
                ProgressUtils.hide()
            }
        }

        // Only the emission itself matters here. Its value is ignored, and the screen re-reads
        // whatever preferences hold at that moment.
        viewModel.loginSuccess.observe(this) {
            loadAccountInfo()
        }
    }
}
