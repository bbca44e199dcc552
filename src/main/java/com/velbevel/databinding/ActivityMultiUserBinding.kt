package com.velbevel.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.play66.tean.R

/** Hand-written binding of activity_multi_user, the profile list. */
class ActivityMultiUserBinding(val root: View) {
    val includeAppBar = AppBar(root.findViewById(R.id.includeAppBar))
    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)
    val emptyView: View = root.findViewById(R.id.emptyView)
    val addUserView: View = root.findViewById(R.id.addUserView)
    val restoreBackupView: View = root.findViewById(R.id.restoreBackupView)

    /** The list's app bar. */
    class AppBar(val root: View) {
        val backButton: ImageView = root.findViewById(R.id.backButton)
        val title: TextView = root.findViewById(R.id.title)
        val addUserText: TextView = root.findViewById(R.id.addUserText)
        val addUserIcon: ImageView = root.findViewById(R.id.ivAdd)
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityMultiUserBinding(inflater.inflate(R.layout.activity_multi_user, null, false))
    }
}
