/*
 * Binds stream tiles and decides what opening one means. Every tap goes through onStreamClick,
 * which checks the ParentalControlDataBase PIN and block list. It then either opens the stream at
 * once or waits until the PIN dialog reports onVerified. openStream is open, so a subclass such as
 * StreamGridAdapter can replace what happens after the check while the check itself stays. Movies
 * and series go to their detail activity. Every other type copies the current list into
 * BasePlayerActivity.streamList before calling PlayerUtils.play, so the player can zap through the
 * category.
 */
package app.adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat.requireViewById
import androidx.recyclerview.widget.RecyclerView
import app.dialog.DialogUtils
import com.play66.tean.R
import com.squareup.picasso.Picasso
import com.velbevel.devplayer.activities.MovieDetailActivity
import com.velbevel.devplayer.activities.SeriesDetailActivity
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.devplayer.players.exo.BasePlayerActivity
import database.ParentalControlDataBase
import helpers.PopUpHelper
import interfaces.ParentalCallback
import utils.PlayerUtils

/**
 * Stream tiles of a category. A tap opens a movie's or a series' detail screen, or plays a live
 * channel or radio station with the category's list for zapping; a long press opens the options.
 */
open class StreamListAdapter(
    var streams: ArrayList<StreamDataModel>,
    val context: Context,
    val type: String,
    val catId: String?,
    val isSearch: Boolean,
    val popUpHelper: PopUpHelper
) : RecyclerView.Adapter<StreamListAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val poster: ImageView = requireViewById(view, R.id.ivPoster)
        val name: TextView = requireViewById(view, R.id.tvName)
    }

    fun updateStreams(list: ArrayList<StreamDataModel>?) {
        // A null list becomes an empty one, so the item count drops to zero and nothing fails.
        streams = list ?: arrayListOf()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_stream, parent, false))

    override fun getItemCount() = streams.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val model = streams[position]
        holder.name.text = model.name
        if (!model.streamIcon.isNullOrEmpty()) {
            Picasso.get().load(model.streamIcon).placeholder(R.drawable.poster_placeholder).into(holder.poster)
        } else {
            holder.poster.setImageResource(R.drawable.poster_placeholder)
        }
        holder.itemView.setOnClickListener { onStreamClick(model) }
        holder.itemView.setOnLongClickListener {
            // The popup's completion redraws every row, because the changed item's position is not
            // reported back.
            popUpHelper.show(it, model) { notifyDataSetChanged() }
            true
        }
    }

    /** A stream of a parentally locked category opens only after its PIN. */
    fun onStreamClick(model: StreamDataModel) {
        // The helper is created and the PIN is read on every tap, so a PIN changed elsewhere
        // applies from the next tap on.
        val parental = ParentalControlDataBase(context)
        val pin = parental.getPin()
        // An empty PIN means parental control is off, so the stream opens without a check.
        // Otherwise the stream's own type is used, falling back to the adapter's when it is null.
        // For example, a tile with a null streamType in a "live" adapter is checked as "live".
        if (pin.isEmpty() || !parental.isBlocked(model.streamType ?: type, model.streamId)) return openStream(model)
        DialogUtils.showPinDialog(context, parental, pin, object : ParentalCallback {
            override fun onVerified() = openStream(model)

            // Cancelling opens nothing and leaves the screen as it was.
            override fun onCancelled() {}
        })
    }

    open fun openStream(model: StreamDataModel) {
        // Uses the same fallback as the parental check, so a stream is routed by the same type it
        // was checked under.
        when (val streamType = model.streamType ?: type) {
            "movie", "series" -> context.startActivity(
                Intent(context, if (streamType == "movie") MovieDetailActivity::class.java else SeriesDetailActivity::class.java)
                    .putExtra("type", streamType)
                    .putExtra("model", model)
                    .putExtra("category_id", catId)
            )
            else -> {
                // A copy is taken, so later updateStreams calls do not change the list the player
                // zaps through.
                BasePlayerActivity.streamList = ArrayList(streams)
                // The cast requires the adapter's context to be an Activity; any other Context
                // throws ClassCastException here.
                PlayerUtils.play(context as Activity, model, model.streamId, streamType)
            }
        }
    }
}
