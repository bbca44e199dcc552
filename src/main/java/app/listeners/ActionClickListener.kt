package app.listeners

import android.view.View
import app.daltavex.StreamListFragment
import prefs.PreferenceStore

/** Index 14: the stream list's menu icon switches between small view (with side categories) and large view. */
class ActionClickListener(private val index: Int, private val fragment: StreamListFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        if (index != 14) return
        fragment.isSmallView = !fragment.isSmallView
        PreferenceStore.prefs?.edit()?.putBoolean("isStreamSmallView", fragment.isSmallView)?.apply()
        fragment.updateSmallViewIcon()
        fragment.setupLayoutManager()
    }
}
