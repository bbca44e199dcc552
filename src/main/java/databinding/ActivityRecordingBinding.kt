/*
 * Wraps an unattached activity_recording root. Construction resolves the app bar through the
 * nested AppBar class, the included progress and no-data views through their bind methods, and the
 * list and ad containers directly. Every lookup but rlAds2 throws when its id is missing, so a
 * mismatched layout fails at inflate.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.ViewCompat.requireViewById
import androidx.recyclerview.widget.RecyclerView
import app.userform.NoDataLayoutBinding
import app.userform.ProgressBarBinding
import com.play66.tean.R

/** Hand-written binding of activity_recording: the searchable app bar and the list of files. */
class ActivityRecordingBinding(val root: View) {
    /** The app bar: title or search field, and the search, layout, sort and download icons. */
    class AppBar(view: View) {
        /**
         * All lookups are scoped to the included view, so ids such as tvTitle resolve inside the
         * app bar rather than anywhere else in the screen.
         */
        val ivBack: ImageView = requireViewById(view, R.id.ivBack)
        val llTitleView: LinearLayout = requireViewById(view, R.id.llTitleView)
        val tvTitle: TextView = requireViewById(view, R.id.tvTitle)
        val llCloseSearch: LinearLayout = requireViewById(view, R.id.llCloseSearch)
        val etSearch: EditText = requireViewById(view, R.id.etSearch)
        val ivFilter: ImageView = requireViewById(view, R.id.ivFilter)
        val llSearchView: LinearLayout = requireViewById(view, R.id.llSearchView)
        val ivSearch: ImageView = requireViewById(view, R.id.ivSearch)
        val ivGridView: ImageView = requireViewById(view, R.id.ivGridView)
        val ivListView: ImageView = requireViewById(view, R.id.ivListView)
        val ivSort: ImageView = requireViewById(view, R.id.ivSort)
        val ivDownload: ImageView = requireViewById(view, R.id.ivDownload)
    }

    /**
     * Each include is located by its include id first, then its children are looked up inside it.
     */
    val includeAppBar = AppBar(requireViewById(root, R.id.includeAppBar))
    val includeProgressBar = ProgressBarBinding.bind(requireViewById(root, R.id.includeProgressBar))
    val includeNoDataFoundView = NoDataLayoutBinding.bind(requireViewById(root, R.id.includeNoDataFoundView))
    val recyclerView: RecyclerView = requireViewById(root, R.id.recyclerView)
    val rlAds: RelativeLayout = requireViewById(root, R.id.rlAds)
    /**
     * Optional: null when the layout has no rlAds2.
     */
    val rlAds2: RelativeLayout? = root.findViewById(R.id.rlAds2)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityRecordingBinding(inflater.inflate(R.layout.activity_recording, null, false))
    }
}
