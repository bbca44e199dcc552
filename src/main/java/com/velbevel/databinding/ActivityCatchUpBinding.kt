/*
 * Holds the catch-up screen's views. Per its doc, the screen binding is filled in by
 * CatchUpBindingInflater. The app bar binding looks up its back and title views inside the given
 * root and throws if either is missing.
 */
package com.velbevel.databinding

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.ViewCompat.requireViewById
import androidx.recyclerview.widget.RecyclerView
import app.userform.NoDataLayoutBinding
import app.userform.ProgressBarBinding
import com.play66.tean.R

/** Binding of activity_catch_up, built by CatchUpBindingInflater. */
class ActivityCatchUpBinding(
    val root: RelativeLayout,
    val includeAppBar: CatchUpAppBarBinding,
    val includeNoDataView: NoDataLayoutBinding,
    val includeProgressBar: ProgressBarBinding,
    val recyclerView: RecyclerView,
    val rlAds: RelativeLayout
)

/** The catch-up screen's app bar (layout app_bar): back and title. */
class CatchUpAppBarBinding(val root: View) {
    /**
     * The id is btnBack even though the field is ivBack.
     */
    val ivBack: ImageView = requireViewById(root, R.id.btnBack)
    val tvTitle: TextView = requireViewById(root, R.id.tvTitle)

    companion object {
        // @JvmStatic lets Java callers write CatchUpAppBarBinding.bind(view).
        @JvmStatic
        fun bind(view: View) = CatchUpAppBarBinding(view)
    }
}
