/*
 * Shows external players by app name and package in one of two modes, fixed by which public
 * constructor was used. Each constructor passes one listener and null for the other. In remove
 * mode the remove icon is visible and reports the row's current position and package. In add mode
 * the icon is hidden, and a tap on the row forwards the package and name to onAddPlayerRequested.
 */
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
import com.velbevel.devplayer.models.ExternalPlayerModelClass

/**
 * External players by name and package. Built with a [RemoveListener], each row has a remove
 * button (the added players); built with an [ExternalPlayerAdapterListener], a tap on a row asks to
 * add that player (the installed players).
 */
class ExternalPlayerAdapter private constructor(
    val items: ArrayList<ExternalPlayerModelClass>,
    private val removeListener: RemoveListener?,
    private val listener: ExternalPlayerAdapterListener?
) : RecyclerView.Adapter<ExternalPlayerAdapter.Holder>() {

    constructor(items: ArrayList<ExternalPlayerModelClass>, removeListener: RemoveListener) :
        this(items, removeListener, null)

    constructor(context: Context, players: List<ExternalPlayerModelClass>, listener: ExternalPlayerAdapterListener) :
        this(ArrayList(players), null, listener) {
        // Only the add-mode constructor reports an empty list, and it does so during construction,
        // before the adapter is attached to any view.
        if (players.isEmpty()) listener.onSetupEmpty()
    }

    interface RemoveListener {
        fun onRemovePlayer(position: Int, packName: String)
    }

    interface ExternalPlayerAdapterListener {
        fun onAddPlayerRequested(player: String?, name: String?) {}

        fun onSetupEmpty() {}

        fun onSelectionChanged(selectedCode: String?, selectedName: String?) {}
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = requireViewById(view, R.id.tvName)
        val packageName: TextView = requireViewById(view, R.id.tvPackageName)
        val remove: ImageView = requireViewById(view, R.id.ivRemove)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_external_player, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val player = items[position]
        holder.name.text = player.appName
        holder.packageName.text = player.packageName
        // Visibility is reset on every bind, so a recycled holder never keeps the icon state it
        // had for an earlier row.
        holder.remove.visibility = if (removeListener != null) View.VISIBLE else View.GONE
        holder.remove.setOnClickListener {
            // The position is read at click time, not taken from bind, so it stays correct after
            // earlier rows are removed. It may be NO_POSITION (-1) if the row is no longer in the
            // adapter.
            removeListener?.onRemovePlayer(holder.adapterPosition, player.packageName)
        }
        holder.itemView.setOnClickListener {
            // In remove mode listener is null, so a tap on the row does nothing.
            listener?.onAddPlayerRequested(player.packageName, player.appName)
        }
    }
}
