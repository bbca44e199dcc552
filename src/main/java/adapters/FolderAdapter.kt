/*
 * Shows the folders of one media kind and opens DetailActivity for the tapped folder. It keeps the
 * full folders list alongside a filtered shownFolders list. Each filter pass matches folderName
 * case-insensitively against the full list, so both narrowing and widening a query work.
 * publishResults then replaces the shown list and redraws every row. Its Holder is shared with
 * FileAdapter, so item_media must keep the ivIcon and tvName ids for both adapters.
 */
package adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat.requireViewById
import androidx.recyclerview.widget.RecyclerView
import com.play66.tean.R
import com.velbevel.ndplayer.activities.DetailActivity
import com.velbevel.ndplayer.models.FolderModel

/**
 * The folders of a local player tab ([type] "type_video" or "type_audio"). A tap opens the
 * folder's files (DetailActivity, the FolderModel under "model"); the filter keeps the folders
 * whose name contains the query.
 */
class FolderAdapter(
    private val context: Context,
    private val folders: ArrayList<FolderModel>,
    private val type: String
) : RecyclerView.Adapter<FolderAdapter.Holder>(), Filterable {

    /**
     * Starts as the same list object as folders, so before any filtering, changes to folders
     * appear directly.
     */
    private var shownFolders: List<FolderModel> = folders

    /** A row of item_media: icon and name. FileAdapter uses it too. */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = requireViewById(view, R.id.ivIcon)
        val name: TextView = requireViewById(view, R.id.tvName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_media, parent, false))

    override fun getItemCount() = shownFolders.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val folder = shownFolders[position]
        holder.name.text = folder.folderName
        // Only "type_audio" gets the audio icon; every other type shows the video one.
        holder.icon.setImageResource(if (type == "type_audio") R.drawable.ic_audio_unselected else R.drawable.ic_video_unselected)
        holder.itemView.setOnClickListener {
            // The folder goes into the intent as an extra, so FolderModel has to be a type one of
            // the putExtra overloads accepts.
            context.startActivity(Intent(context, DetailActivity::class.java).putExtra("model", folder))
        }
    }

    override fun getFilter() = object : Filter() {
        override fun performFiltering(query: CharSequence?) = FilterResults().apply {
            // Filtering always starts from folders, not from shownFolders, and a null query
            // matches every name.
            values = folders.filter { it.folderName.contains(query ?: "", true) }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(query: CharSequence?, results: FilterResults) {
            // Replacing the whole list means every row is rebound, and any position held from
            // before is stale.
            shownFolders = results.values as List<FolderModel>
            notifyDataSetChanged()
        }
    }
}
