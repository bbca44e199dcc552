package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.play66.tean.R

/** Hand-written binding of fragment_live: inline search, categories and channels. */
class FragmentLiveBinding(val root: View) {
    val searchContainer: LinearLayout = root.findViewById(R.id.searchContainer)
    val searchInput: EditText = root.findViewById(R.id.searchInput)
    val recyclerViewCategories: RecyclerView = root.findViewById(R.id.recyclerViewCategories)
    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?) =
            FragmentLiveBinding(inflater.inflate(R.layout.fragment_live, parent, false))
    }
}
