/*
 * Shows a screen for clearing stored data: it reports the combined size of the app's internal and
 * external cache directories, binds an auto-clear checkbox to a stored preference, and lists six
 * delete entries in a RecyclerView. bindData fills the screen once, computing the size first.
 * CacheButtonAction and DeleteConfirmAction receive this activity, and each list entry reports
 * back through onDeleteRequested, which asks for confirmation before acting.
 */
package com.velbevel.devplayer.activities

import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.userform.ClearActivityBinding
import com.velbevel.devplayer.viewmodels.StreamCatViewModel
import com.play66.tean.R
import com.velbevel.devplayer.models.CacheItem
import app.dialog.DialogUtils
import tools.AutoClearCheckListener
import base.BaseActivity
import tools.CacheButtonAction
import tools.DeleteConfirmAction
import tools.SecondaryClickListener
import adapters.CacheAdapter
import prefs.PreferenceStore
import utils.ViewUtils
import interfaces.CacheItemListener

class ClearActivity : BaseActivity<ClearActivityBinding>(ClearBindingInflater),
    CacheItemListener {
    private val viewModel: StreamCatViewModel by viewModels()

    override fun setupViews() {
    }

    override fun setupObservers() {
        // No observers needed for this screen.
    }

    override fun bindData() {

        updateCacheSize()

        binding.checkboxAutoClearCache.apply {
            // Falls back to true both when the preference store is null and when the key has never
            // been written, so auto-clear reads as on by default.
            isChecked = PreferenceStore.prefs?.getBoolean("isAutoClearCache", true) ?: true
            setOnCheckedChangeListener(AutoClearCheckListener(0))
        }

        ViewUtils.setClickAction(binding.buttonClearCache, CacheButtonAction(this))

        binding.includeAppBar.titleText.text =getString(R.string.delete)
        binding.includeAppBar.actionButton.setOnClickListener(
            SecondaryClickListener(4, this)
        )

        binding.recyclerView.layoutManager = LinearLayoutManager(this)

        // Types repeat between the watch rows (ids 1 to 3) and the favourite rows (ids 4 to 6), so
        // only the id tells the two groups apart.
        val items = mutableListOf<CacheItem>()

        items.add(createCacheItem(id = 1, type = "movie", label = getString(R.string.delete_movie_watch)))
        items.add(createCacheItem(id = 2, type = "series", label = getString(R.string.delete_series_watch)))
        items.add(createCacheItem(id = 3, type = "live", label = getString(R.string.delete_live_watch)))
        items.add(createCacheItem(id = 4, type = "movie", label = getString(R.string.delete_movie_fav)))
        items.add(createCacheItem(id = 5, type = "series", label = getString(R.string.delete_series_fav)))
        items.add(createCacheItem(id = 6, type = "live", label = getString(R.string.delete_live_fav)))

        // The activity is passed twice, once as the context and once as the CacheItemListener that
        // receives delete requests.
        val adapter = CacheAdapter(this, items, this)
        binding.recyclerView.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        showAds(binding.rlAds, binding.rlAds2)
    }

    /**
     * Sums File.length() of the direct entries of cacheDir and externalCacheDir without walking
     * subdirectories; a null listing, such as a missing directory or no external storage, adds
     * nothing.
     */
    fun updateCacheSize() {
        var cacheSize: Long = 0
        val files = cacheDir.listFiles()
        if (files != null) {
            for (file in files) {
                cacheSize += file.length()
            }
        }

        val androidCacheFiles = externalCacheDir?.listFiles()
        if (androidCacheFiles != null) {
            for (file in androidCacheFiles) {
                cacheSize += file.length()
            }
        }

        // Integer division truncates: 500 bytes gives 0 and shows 0 Kb, 512000 bytes shows 500 Kb,
        // and 2500000 bytes gives 2441, which is at least 1024, so it shows 2441 / 1024 = 2 Mb.
        if (cacheSize / 1024 > 0) {
            if (cacheSize / 1024 < 1024) {
                val cacheSizeMessage = (cacheSize / 1024).toString() + " Kb " +getString(R.string.cache_available)
                binding.textCacheSize.text = cacheSizeMessage
            } else {
                val cacheSizeMessage = (cacheSize / 1024 / 1024).toString() + " Mb "+getString(R.string.cache_available)
                binding.textCacheSize.text = cacheSizeMessage
            }
        } else {
            val cacheSizeMessage = "0 Kb "+getString(R.string.cache_available)
            binding.textCacheSize.text = cacheSizeMessage
        }
    }

    override fun onDeleteRequested(cacheItem: CacheItem) {
        // The dialog gets an empty title and a null third argument; DeleteConfirmAction holds the
        // chosen item and this activity.
        DialogUtils.showConfirmDialog(
            this,
            "",
            null,
            DeleteConfirmAction(cacheItem, this)
        )
    }

    companion object{
        const val ZERO: Int = 0
        /**
         * Sets only id, type and label on a default CacheItem; every other field keeps its
         * default.
         */
        fun createCacheItem(id: Int, type: String, label: String): CacheItem {
            val cacheItem = CacheItem()
            cacheItem.id = id
            cacheItem.type = type
            cacheItem.label = label
            return cacheItem
        }
    }

}
