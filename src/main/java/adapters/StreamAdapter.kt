/*
 * Binds a horizontal row of titles as fixed-width poster tiles. The row's type decides what the
 * two gestures do. In a recently watched row (type starting with "recent_watch"), a tap reports
 * onRecentClick before onStreamClick, and a long press asks the listener for its options dialog.
 * In any other row, a tap reports only onStreamClick, and a long press shows the PopUpHelper menu,
 * whose completion reports onDataChanged(1).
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
import com.squareup.picasso.Picasso
import com.velbevel.devplayer.models.StreamDataModel
import helpers.PopUpHelper

/**
 * A horizontal row of the home screen ([type] movie, series, recent_watch_movie or
 * recent_watch_series). A tap opens the title; a long press opens the row's options.
 */
class StreamAdapter(
    private val streams: ArrayList<StreamDataModel>,
    private val context: Context,
    private val type: String,
    private val categoryId: String,
    private val isSearch: Boolean,
    private val listener: Listener,
    private val popUpHelper: PopUpHelper
) : RecyclerView.Adapter<StreamAdapter.Holder>() {

    interface Listener {
        fun onStreamClick(model: StreamDataModel)
        fun onRecentClick(model: StreamDataModel)
        fun showOptionsDialog(model: StreamDataModel)
        fun onCategoryTypeChanged(type: String?)
        fun onDataChanged(data: Int)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val poster: ImageView = requireViewById(view, R.id.ivPoster)
        val name: TextView = requireViewById(view, R.id.tvName)
    }

    /**
     * Computed once from the constructor's type, so every row of this adapter behaves the same
     * way.
     */
    private val isRecent = type.startsWith("recent_watch")

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_stream, parent, false)
        // Fixes each tile at 120 dp whatever the layout says. For example, at density 2.0 this
        // gives 240 px, and because toInt truncates, 1.5 gives 180 px and 1.33 gives 159 px.
        view.layoutParams.width = (120 * context.resources.displayMetrics.density).toInt()
        return Holder(view)
    }

    override fun getItemCount() = streams.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val model = streams[position]
        holder.name.text = model.name
        if (!model.streamIcon.isNullOrEmpty()) {
            // Picasso shows the placeholder while loading. Rows without an icon set the
            // placeholder directly, so a recycled view never keeps the previous title's poster.
            Picasso.get().load(model.streamIcon).placeholder(R.drawable.poster_placeholder).into(holder.poster)
        } else {
            holder.poster.setImageResource(R.drawable.poster_placeholder)
        }
        holder.itemView.setOnClickListener {
            // A watched title moves to the front of its history row as it opens.
            if (isRecent) listener.onRecentClick(model)
            // Runs in both kinds of row after any history callback, so the title opens either way.
            listener.onStreamClick(model)
        }
        holder.itemView.setOnLongClickListener { view ->
            if (isRecent) listener.showOptionsDialog(model) else popUpHelper.show(view, model) { listener.onDataChanged(1) }
            // Returning true consumes the long press, so the click listener does not also open the
            // title.
            true
        }
    }
}
