/*
 * Inflates the auto-play dialog layout and wraps it in a binding that holds the views callers
 * need. invoke inflates the layout without attaching it, adds the root to the container when
 * asked, then hands it to bind. bind looks up every required child in a fixed order and tracks the
 * id it is currently checking, so a failure names the first child that is absent. Some children
 * are only checked for presence and are not kept in the binding.
 */
package app.ui.dialogs

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.velbevel.devplayer.utils.fabbutton.FabButton
import com.play66.tean.R
import databinding.AutoPlayDialogLayoutBinding
import views.ViewFinder as ViewLookup

/**
 * The object is itself a function of (inflater, container, attachToRoot), so it can be passed
 * wherever an inflate function with that shape is expected.
 */
object AutoPlayDialogBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> AutoPlayDialogLayoutBinding {

    override fun invoke(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): AutoPlayDialogLayoutBinding {
        val root = inflater.inflate(R.layout.auto_play_dialog_layout, container, false)
        // When attachToRoot is true the container must be non-null, or the !! throws
        // NullPointerException.
        if (attachToRoot)  container!!.addView(root)
        return  bind(root)
    }

    // Every required child has to be present; the first missing id is reported.
    private fun bind(view: View): AutoPlayDialogLayoutBinding {
        // id moves forward before each lookup, and a null result makes the nested ifs fall through
        // with id still naming that child. For example, if fabButton and fabParentView are found
        // but ivBackdrop is not, id ends as R.id.ivBackdrop.
        var id = R.id.cancelAutoPlay
        if (ViewLookup.findChildViewById<TextView>(view, R.id.cancelAutoPlay) != null) {
            id = R.id.fabButton
            val fabButton = ViewLookup.findChildViewById<FabButton>(view, R.id.fabButton)
            if (fabButton != null) {
                id = R.id.fabParentView
                val fabParentView = ViewLookup.findChildViewById<LinearLayout>(view, R.id.fabParentView)
                if (fabParentView != null) {
                    id = R.id.ivBackdrop
                    val ivBackdrop = ViewLookup.findChildViewById<ImageView>(view, R.id.ivBackdrop)
                    if (ivBackdrop != null) {
                        id = R.id.iv_next_episode
                        // iv_next_episode, rl_next_episode and tvDescription must exist, but they
                        // are not passed into the binding.
                        if (ViewLookup.findChildViewById<ImageView>(view, R.id.iv_next_episode) != null) {
                            id = R.id.rl_next_episode
                            if (ViewLookup.findChildViewById<LinearLayout>(view, R.id.rl_next_episode) != null) {
                                id = R.id.tvDescription
                                if (ViewLookup.findChildViewById<TextView>(view, R.id.tvDescription) != null) {
                                    id = R.id.tvTitle
                                    val tvTitle = ViewLookup.findChildViewById<TextView>(view, R.id.tvTitle)
                                    if (tvTitle != null) {
                                        // The root is cast to ConstraintLayout, so a layout with
                                        // any other root type throws ClassCastException here.
                                        return AutoPlayDialogLayoutBinding(view as ConstraintLayout, fabButton, fabParentView, ivBackdrop, tvTitle)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its readable resource name for the error
        // message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
