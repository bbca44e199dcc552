package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat.requireViewById
import androidx.recyclerview.widget.RecyclerView
import com.play66.tean.R
import com.velbevel.devplayer.models.StaticItemModel
import dialogs.MoreFeaturesItemListener

/** The items of the player's more-features dialog: icon and name; a tap runs the item. */
class MoreFeaturesAdapter(
    private val context: Context,
    private val items: ArrayList<StaticItemModel>,
    private val listener: MoreFeaturesItemListener
) : RecyclerView.Adapter<MoreFeaturesAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = requireViewById(view, R.id.ivIcon)
        val name: TextView = requireViewById(view, R.id.tvName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_more_feature, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.icon.setImageResource(item.icon)
        holder.name.setText(item.title)
        holder.itemView.setOnClickListener { listener.onItemClick(item) }
        // the first item takes the focus so a remote can pick at once
        if (position == 0) holder.itemView.requestFocus()
    }
}
