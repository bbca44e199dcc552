package app.userform

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.ViewCompat
import com.play66.tean.R

/**
 * Binding of the included no-data view (layout no_data_layout): the view itself (noDataView), its
 * image and an ad container.
 */
class NoDataLayoutBinding(val root: View, val ivNoData: ImageView, val adContainer: FrameLayout) {
    val noDataView: View get() = root
    val noDataLayout: View get() = root
    val includeNoDataFoundView: View get() = root
    val rlNoData: View get() = root
    val ivWatchVideo: ImageView get() = ivNoData

    companion object {
        @JvmStatic
        fun bind(view: View) = NoDataLayoutBinding(
            view,
            ViewCompat.requireViewById<ImageView>(view, R.id.ivNoData),
            ViewCompat.requireViewById<FrameLayout>(view, R.id.adContainer)
        )
    }
}
