/*
 * Shows the playlists passed to updateData (the list starts empty) and gives each row three
 * actions. A tap starts StreamFragmentActivity with the adapter's type and the playlist model. A
 * long press hands the playlist to onCategoryLongClick. The delete icon hands it to
 * onCategoryClick, so in this adapter onCategoryClick is reached only from the delete icon, while
 * opening goes straight to the activity.
 */
package adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat.requireViewById
import androidx.recyclerview.widget.RecyclerView
import com.play66.tean.R
import com.velbevel.devplayer.activities.StreamFragmentActivity
import com.velbevel.devplayer.models.CategoryModel
import helpers.PopUpHelper

/** The profile's playlists on the home screen: a tap opens one, its delete icon or a long press deletes it. */
class PlaylistAdapter(
    private val context: Context,
    private val type: String,
    private val popUpHelper: PopUpHelper,
    private val listener: Listener
) : RecyclerView.Adapter<PlaylistAdapter.Holder>() {

    interface Listener {
        fun onCategoryClick(categoryModel: CategoryModel)
        fun onCategoryLongClick(categoryModel: CategoryModel)
        fun onRefresh()
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = requireViewById(view, R.id.tvName)
        val delete: View = requireViewById(view, R.id.ivDelete)
    }

    private var playlists = ArrayList<CategoryModel>()

    /**
     * Keeps the caller's list by reference, not a copy, and redraws every row. Later changes the
     * caller makes to that list show only after another notify.
     */
    fun updateData(list: ArrayList<CategoryModel>) {
        playlists = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_playlist, parent, false))

    override fun getItemCount() = playlists.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val playlist = playlists[position]
        holder.name.text = playlist.categoryName
        holder.itemView.setOnClickListener {
            context.startActivity(
                Intent(context, StreamFragmentActivity::class.java).putExtra("type", type).putExtra("model", playlist)
            )
        }
        // The same playlist object bound to this row is passed, so the listener receives the model
        // itself rather than a position.
        holder.itemView.setOnLongClickListener {
            listener.onCategoryLongClick(playlist)
            // Returning true consumes the long press, so the click listener does not also open the
            // playlist.
            true
        }
        holder.delete.setOnClickListener { listener.onCategoryClick(playlist) }
    }
}
