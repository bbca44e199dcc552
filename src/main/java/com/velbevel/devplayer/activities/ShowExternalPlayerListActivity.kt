/*
 * Lists the external players that ExternalPlayerViewModel finds through the PackageManager and
 * lets the user confirm adding one of them. setupViews shows the progress bar, hides the list and
 * the empty layout, and then starts the load. The externalPlayers observer hands each result to
 * showListState, which shows either the list or the no-data layout. Taps on an item come back from
 * the adapter through onAddPlayerRequested, and a navigateBack emission closes the screen.
 */
package com.velbevel.devplayer.activities

import adapters.ExternalPlayerAdapter
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import base.BackClickListener2
import base.BaseActivity
import base.ConfirmAddPlayerListener
import com.velbevel.devplayer.players.viewmodels.ExternalPlayerViewModel
import com.play66.tean.R
import app.userform.ActivityShowExternalPlayerBinding
import extensions.setGoneIf
import extensions.setVisibleIf
import app.dialog.DialogUtils

class ShowExternalPlayerListActivity : BaseActivity<ActivityShowExternalPlayerBinding>(ActivityShowExternalPlayerBinding::inflate),
    ExternalPlayerAdapter.ExternalPlayerAdapterListener {

    private val viewModel: ExternalPlayerViewModel by viewModels()

    override fun onAddPlayerRequested(player: String?, name: String?) {
        // The dialog has an empty title, and player and name reach ConfirmAddPlayerListener
        // unchanged, even when they are null.
        DialogUtils.showConfirmDialog(this, "", getString(R.string.are_you_sure_you_want_add_player), ConfirmAddPlayerListener(this, player, name))
    }

    override fun onSetupEmpty() {

    }

    override fun observeViewModel() {
        viewModel.run {
            navigateBack.observe(this@ShowExternalPlayerListActivity) {
                onBackPressed()
            }

            externalPlayers.observe(this@ShowExternalPlayerListActivity) { players ->
                if (players.isNullOrEmpty()) binding.showListState(false)
                else {
                    binding.showListState(true)
                    // Each non-empty emission builds a new adapter that replaces the previous one.
                    binding.recyclerView.adapter = ExternalPlayerAdapter(this@ShowExternalPlayerListActivity, players, this@ShowExternalPlayerListActivity)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        binding.run {
            loadAds(rlAds, rlAds2)
        }
    }

    override fun setupViews() {
        binding.run {
            includeAppBar.run {
                tvTitle.text = getString(R.string.external_player)
                ivBack.setOnClickListener(BackClickListener2(7, this@ShowExternalPlayerListActivity))
            }

            recyclerView.layoutManager = LinearLayoutManager(this@ShowExternalPlayerListActivity, LinearLayoutManager.VERTICAL, false)

            // Set before the load starts, so only the observer's call to showListState can leave
            // the loading state.
            binding.includeNoDataLayout.rlNoData.visibility = View.GONE
            binding.recyclerView.visibility = View.GONE
            includeProgressBar.root.visibility = View.VISIBLE

            viewModel.loadExternalPlayers(packageManager)
        }
    }

    /** Helper function to show/hide list UI elements */
    private fun ActivityShowExternalPlayerBinding.showListState(isNotEmpty: Boolean) {
        // The spinner is hidden for an empty result too, so the no-data layout never shows under
        // it.
        includeProgressBar.root.setGoneIf(true) // Hide loading
        includeNoDataLayout.rlNoData.setGoneIf(isNotEmpty)
        recyclerView.setVisibleIf(isNotEmpty)
    }

}
