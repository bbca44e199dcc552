/*
 * Shows the archived programmes of the live channel passed in the "model" extra and plays the
 * tapped one as catch-up. The view model's loading flag drives the progress bar, and its list
 * drives the empty view and a text-only adapter. Observers are registered before loadCatchUp is
 * called.
 */
package com.velbevel.devplayer.activities

import android.os.Bundle
import base.BaseActivity2
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters.TextItemAdapter
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.devplayer.viewmodels.CatchUpViewModel
import utils.PlayerUtils

/** The archived programmes of the live channel in the "model" extra; a tapped one plays from the archive. */
class CatchUpActivity : BaseActivity2() {

    /**
     * Created lazily on first access, which happens after super.onCreate.
     */
    private val viewModel: CatchUpViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a channel the screen finishes and returns before any layout is set; return
        // finish() works because finish returns Unit.
        val channel: StreamDataModel = intent.extras?.getParcelable("model") ?: return finish()
        val binding = CatchUpBindingInflater(layoutInflater)
        setContentView(binding.root)
        binding.includeAppBar.tvTitle.text = channel.name
        binding.includeAppBar.ivBack.setOnClickListener { finish() }
        binding.rlAds.visibility = View.GONE
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        viewModel.isLoading.observe(this) { binding.includeProgressBar.root.visibility = if (it) View.VISIBLE else View.GONE }
        // A null list counts as empty. The adapter is rebuilt on every emission, and its click
        // lambda holds that emission's list, so a tapped index always maps into it.
        viewModel.catchUpListMutableLiveData.observe(this) { programmes ->
            val list = programmes ?: arrayListOf()
            binding.includeNoDataView.root.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
            // A programme with no name shows as an empty row.
            binding.recyclerView.adapter = TextItemAdapter(list.map { it.name ?: "" }) {
                // The tapped programme plays with the channel's streamId and the "catchup" type.
                PlayerUtils.play(this, list[it], channel.streamId, "catchup")
            }
        }
        // A channel without streamId is loaded with "".
        viewModel.loadCatchUp(channel.streamId ?: "")
    }
}
