/*
 * Binds each stream to an item_live_channel row showing an optional list number, the name and a
 * logo loaded through Picasso. The row whose streamId equals the current stream's is coloured
 * amber and asks for focus. A tap calls onStreamSelected with the last flag false. A long press
 * opens the stream menu, and that menu's change callback calls onStreamSelected again with the
 * flag true.
 */
package player

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat.requireViewById
import androidx.recyclerview.widget.RecyclerView
import callbacks.PopUpCallback
import com.play66.tean.R
import com.squareup.picasso.Picasso
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.StreamDataModel
import helpers.PopUpHelper

/**
 * The channels of the player's channel list, the playing one highlighted. A tap picks a channel;
 * a long press opens the stream menu, after which the list reports a refresh.
 */
class StreamAdapter(
    private val context: Context,
    private val streams: ArrayList<StreamDataModel>,
    private val current: StreamDataModel?,
    private val category: CategoryModel?,
    private val showNumbers: Boolean,
    private val popUpHelper: PopUpHelper,
    private val callback: PopUpCallback
) : RecyclerView.Adapter<StreamAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val number: TextView = requireViewById(view, R.id.tvNumber)
        val logo: ImageView = requireViewById(view, R.id.ivLogo)
        val name: TextView = requireViewById(view, R.id.tvName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_live_channel, parent, false))

    override fun getItemCount() = streams.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val stream = streams[position]
        holder.number.visibility = if (showNumbers) View.VISIBLE else View.GONE
        // Numbers follow list position, not any channel number, so the third row shows 3.
        holder.number.text = (position + 1).toString()
        holder.name.text = stream.name
        // When current is null, any stream whose streamId is also null counts as the playing one.
        holder.name.setTextColor(if (stream.streamId == current?.streamId) Color.parseColor("#FFFFC107") else Color.WHITE)
        // A null or empty icon skips Picasso and shows the placeholder directly.
        if (stream.streamIcon.isNullOrEmpty()) {
            holder.logo.setImageResource(R.drawable.logo_placeholder)
        } else {
            Picasso.get().load(stream.streamIcon).placeholder(R.drawable.logo_placeholder).into(holder.logo)
        }
        // The full list and the category travel with the chosen stream, so the receiver has the
        // neighbouring channels as well.
        holder.itemView.setOnClickListener { callback.onStreamSelected(stream, category, streams, false) }
        holder.itemView.setOnLongClickListener {
            popUpHelper.show(it, stream) { callback.onStreamSelected(stream, category, streams, true) }
            true
        }
        // Focus is requested during binding, so it takes effect only once the current row is
        // bound, for example after it scrolls into view.
        if (stream.streamId == current?.streamId) holder.itemView.requestFocus()
    }
}
