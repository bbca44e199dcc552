/*
 * Binds one row per saved profile, showing its name and its p3 value, and turns three touch
 * targets into ProfileActionListener calls. A tap on the row sends the model to onUserSelected,
 * and the edit button sends it to openEditProfile. The delete button passes only the name to
 * deleteProfile. The users list is held by reference and getItemCount reads its size directly, so
 * a caller that changes the list must notify the adapter itself.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.view.ViewCompat.requireViewById
import androidx.recyclerview.widget.RecyclerView
import com.play66.tean.R
import com.velbevel.devplayer.models.MultiUserDBModel
import listener.ProfileActionListener

/** Rows of the profile list: a tap logs in, the buttons edit or delete the profile. */
class MultiUserAdapter(
    private val context: Context,
    private val listener: ProfileActionListener,
    private val users: ArrayList<MultiUserDBModel>
) : RecyclerView.Adapter<MultiUserAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView = requireViewById(view, R.id.tvName)
        val tvUrl: TextView = requireViewById(view, R.id.tvUrl)
        val btnEdit: Button = requireViewById(view, R.id.btnEdit)
        val btnDelete: Button = requireViewById(view, R.id.btnDelete)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_multi_user, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val user = users[position]
        holder.tvName.text = user.name
        holder.tvUrl.text = user.p3
        holder.itemView.setOnClickListener { listener.onUserSelected(user) }
        holder.btnEdit.setOnClickListener { listener.openEditProfile(user) }
        // Deletion is keyed by name alone, so two profiles with the same name reach the listener
        // as the same key.
        holder.btnDelete.setOnClickListener { listener.deleteProfile(user.name) }
    }

    override fun getItemCount() = users.size
}
