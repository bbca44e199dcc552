/*
 * Inflates activity_multi_user without a parent and fetches every view with requireViewById, so
 * any missing id throws during construction. These are the profile list, the empty view, the add
 * and restore views, and the app bar. AppBar searches only inside the include's root.
 */
package com.velbevel.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat.requireViewById
import androidx.recyclerview.widget.RecyclerView
import com.play66.tean.R

/** Hand-written binding of activity_multi_user, the profile list. */
class ActivityMultiUserBinding(val root: View) {
    val includeAppBar = AppBar(requireViewById(root, R.id.includeAppBar))
    val recyclerView: RecyclerView = requireViewById(root, R.id.recyclerView)
    val emptyView: View = requireViewById(root, R.id.emptyView)
    val addUserView: View = requireViewById(root, R.id.addUserView)
    val restoreBackupView: View = requireViewById(root, R.id.restoreBackupView)

    /** The list's app bar. */
    class AppBar(val root: View) {
        val backButton: ImageView = requireViewById(root, R.id.backButton)
        val title: TextView = requireViewById(root, R.id.title)
        val addUserText: TextView = requireViewById(root, R.id.addUserText)
        // The field is addUserIcon, but the id is ivAdd.
        val addUserIcon: ImageView = requireViewById(root, R.id.ivAdd)
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityMultiUserBinding(inflater.inflate(R.layout.activity_multi_user, null, false))
    }
}
