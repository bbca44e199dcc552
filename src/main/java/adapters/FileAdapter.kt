/*
 * Lists media files and plays one on tap by starting StreamLiveExoIJKPlayerActivity, with the file
 * path under "url" and the play type under "type". It reuses FolderAdapter.Holder and the
 * item_media layout. Filtering happens in two steps: performFiltering matches names
 * case-insensitively against the full files list, and publishResults swaps the result into
 * shownFiles and redraws. The full list itself is never altered.
 */
package adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.play66.tean.R
import com.velbevel.devplayer.players.exo.StreamLiveExoIJKPlayerActivity
import com.velbevel.ndplayer.models.FileModel

/**
 * Media files of a folder, the recordings or the downloads. A tap plays the file in the app's
 * player: as "type_audio" when [type] is audio, otherwise as "type_video".
 */
class FileAdapter(
    private val context: Context,
    private val files: ArrayList<FileModel>,
    private val type: String
) : RecyclerView.Adapter<FolderAdapter.Holder>(), Filterable {

    /**
     * Starts as the very list passed in, so until a filter has run, changes to files show up here
     * as well.
     */
    private var shownFiles: List<FileModel> = files

    /** Keeps the files whose name contains the query; an empty query shows them all. */
    class FileFilter(private val adapter: FileAdapter) : Filter() {
        override fun performFiltering(query: CharSequence?) = FilterResults().apply {
            // A null query becomes an empty string, which every name contains, so it brings back
            // the full list.
            values = adapter.files.filter { it.fileName.contains(query ?: "", true) }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(query: CharSequence?, results: FilterResults) {
            // The whole shown list is replaced and every row is redrawn, so positions bound
            // earlier no longer hold.
            adapter.shownFiles = results.values as List<FileModel>
            adapter.notifyDataSetChanged()
        }
    }

    override fun getFilter(): Filter = FileFilter(this)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        FolderAdapter.Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_media, parent, false))

    override fun getItemCount() = shownFiles.size

    override fun onBindViewHolder(holder: FolderAdapter.Holder, position: Int) {
        val file = shownFiles[position]
        // Any type other than "type_audio" plays as video, including unexpected values; the icon
        // below follows the same choice.
        val playType = if (type == "type_audio") "type_audio" else "type_video"
        holder.name.text = file.fileName
        holder.icon.setImageResource(if (playType == "type_audio") R.drawable.ic_audio_selected else R.drawable.ic_video_selected)
        holder.itemView.setOnClickListener {
            context.startActivity(
                Intent(context, StreamLiveExoIJKPlayerActivity::class.java)
                    .putExtra("type", playType)
                    .putExtra("url", file.path)
            )
        }
    }
}
