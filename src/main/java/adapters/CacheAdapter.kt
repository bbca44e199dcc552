/*
 * Shows one CacheItem label per row and holds no other state. The whole row is the touch target,
 * and a tap hands the bound item, not its position, to CacheItemListener.onDeleteRequested. The
 * adapter never changes its items list, so after a deletion whoever owns the list must rebuild it
 * or notify the adapter for the row to disappear.
 */
package adapters

import com.velbevel.devplayer.models.CacheItem
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat.requireViewById
import androidx.recyclerview.widget.RecyclerView
import com.play66.tean.R
import interfaces.CacheItemListener

/** Rows of the clear screen; a tap asks the listener to delete what the row stands for. */
class CacheAdapter(
    private val context: Context,
    private val items: List<CacheItem>,
    private val listener: CacheItemListener
) : RecyclerView.Adapter<CacheAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val label: TextView = requireViewById(view, R.id.tvLabel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_cache, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.label.text = item.label
        holder.itemView.setOnClickListener { listener.onDeleteRequested(item) }
    }

    override fun getItemCount() = items.size
}
