/*
 * Lists the external players the user has added and lets them remove one. On every resume the view
 * model reloads the players. Each emission replaces the adapter and switches between the
 * empty-state view and the list. Removing a player goes through a confirmation dialog, then both
 * starts the deletion in the view model and removes the row from the adapter's list with a
 * DiffUtil update. The companion's setLoadingState toggles the progress, empty-state and list
 * views.
 */
package com.velbevel.devplayer.activities

import adapters.ExternalPlayerAdapter
import androidx.activity.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import base.BackClickListener
import base.BackClickListener2
import base.BaseActivity
import base.QuaternaryClickListener
import base.SecondaryClickListener
import listener.DialogCallback
import com.velbevel.devplayer.players.viewmodels.ExternalPlayerViewModel
import com.play66.tean.R
import databinding.ActivitySelectExternalPlayerBinding
import extensions.hide
import extensions.show
import kotlinx.coroutines.launch
import app.dialog.DialogUtils
import adapters.CustomDiffUtil

class AddedExternalPlayerActivity :
    BaseActivity<ActivitySelectExternalPlayerBinding>(AddedExternalPlayerActivityBindingInflater),
    ExternalPlayerAdapter.RemoveListener {

    /**
     * The view model's externalPlayers feeds the list, and its load and delete calls run in
     * viewModelScope.
     */
    private val viewModel: ExternalPlayerViewModel by viewModels()

    /**
     * Replaced with a new instance on every externalPlayers emission. It is null until the first
     * emission, which is why removal uses a safe call.
     */
    private var adapter: ExternalPlayerAdapter? = null

    override fun initView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
    }

    override fun setupListeners() {
        binding.appBar.apply {
            tvTitle.text = getString(R.string.external_player)
            btnAdd.show(true)
            btnAdd.setOnClickListener(QuaternaryClickListener(1, this@AddedExternalPlayerActivity))
            btnFirst.setOnClickListener(BackClickListener2(1, this@AddedExternalPlayerActivity))
            btnBack.setOnClickListener(BackClickListener(2, this@AddedExternalPlayerActivity))
        }
        // The empty-state view is given its initial state here, before any data arrives.
        // setLoadingState later sets it again from whether the list has entries.
        binding.addPlayerView.hide(true)
        binding.addPlayerView.setOnClickListener(SecondaryClickListener(2, this))
    }

    override fun onResume() {
        super.onResume()
        loadAds(binding.rlAds, binding.rlAds2)
        // The load runs on every resume, so returning from another screen refreshes the list with
        // a new adapter.
        viewModel.viewModelScope.launch { viewModel.loadExternalPlayers() }
    }

    /**
     * Called by the adapter with the row position and the package name. Nothing changes unless the
     * user confirms.
     */
    override fun onRemovePlayer(position: Int, packName: String) {
        DialogUtils.showConfirmDialog(this,
            "",
            getString(R.string.remove_player_confirmation), object :
                DialogCallback {
                override fun onConfirm() {
                    // The deletion is launched without waiting for it, and the row is removed from
                    // the adapter right away.
                    viewModel.viewModelScope.launch { viewModel.deleteExternalPlayer(packName) }
                    adapter?.run {
                        // oldList is the adapter's own items list. It is updated in place after
                        // the diff, so the adapter keeps the same list object.
                        val oldList = items
                        try {
                            // Removes from a copy, e.g. [A, B, C] with position 1 gives [A, C]. A
                            // position outside the list throws, and the catch logs it, leaving the
                            // adapter list unchanged.
                            val newList = ArrayList(oldList).apply {
                                removeAt(position)
                            }
                            // The diff is computed and dispatched before items is overwritten, so
                            // the change notifications match the row counts the adapter currently
                            // reports.
                            DiffUtil.calculateDiff(CustomDiffUtil(newList, oldList)).dispatchUpdatesTo(this)
                            oldList.clear()
                            oldList.addAll(newList)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                override fun onCancel() {}
            })
    }

    override fun observeViewModel() {
        viewModel.externalPlayers.observe(this) { externalPlayers ->
            adapter = ExternalPlayerAdapter(ArrayList(externalPlayers), this)
            // true when at least one player exists. An empty list switches the screen to the
            // empty-state view.
            setLoadingState(this, externalPlayers.isNotEmpty())
            binding.recyclerView.adapter = adapter
        }
    }

    companion object {
        /**
         * Works through the given activity's binding, so it must be called after that binding has
         * been inflated.
         */
        @JvmStatic
        fun setLoadingState(activity: AddedExternalPlayerActivity, isData: Boolean) {
            val binding = activity.binding
            binding.progressBar.progressLayout.hide(true)
            binding.addPlayerView.hide(isData)
            binding.recyclerView.show(isData)
        }
    }
}
