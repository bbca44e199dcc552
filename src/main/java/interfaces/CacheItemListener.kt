package interfaces

import com.velbevel.devplayer.models.CacheItem

/** Told when a row of the clear screen asks for its data to be deleted. */
interface CacheItemListener {
    fun onDeleteRequested(cacheItem: CacheItem)
}
