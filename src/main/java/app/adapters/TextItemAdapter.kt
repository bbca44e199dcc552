/*
 * Shows plain strings in rows inflated from item_category, whose root must be a TextView because
 * the holder casts it to one. A tap passes the row's position, not its text, to onClick, so the
 * caller looks the item up in its own list.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.play66.tean.R

/** A list of plain text rows (seasons, episodes, archived programmes); a tap reports the row's position. */
class TextItemAdapter(private val items: List<String>, private val onClick: (Int) -> Unit) :
    RecyclerView.Adapter<TextItemAdapter.Holder>() {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_category, parent, false) as TextView)

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.text.text = items[position]
        // The position is read when the row is clicked, so it stays current after moves. It may be
        // NO_POSITION (-1) if the row is no longer in the adapter.
        holder.text.setOnClickListener { onClick(holder.bindingAdapterPosition) }
    }
}
