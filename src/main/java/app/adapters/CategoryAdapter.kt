package app.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat.requireViewById
import androidx.recyclerview.widget.RecyclerView
import com.play66.tean.R
import com.velbevel.devplayer.models.CategoryModel

/**
 * Category list of the stream screens. The selected category is highlighted; a tap selects it and
 * reports it. [isVertical] false lays the items out as grid tiles (category-only view).
 */
class CategoryAdapter(
    private val categories: ArrayList<CategoryModel>,
    private val context: Context,
    private val type: String,
    private var selected: CategoryModel?,
    private val listener: OnCategoryClickListener,
    private val isVertical: Boolean
) : RecyclerView.Adapter<CategoryAdapter.Holder>() {

    interface OnCategoryClickListener {
        fun onCategoryClick(category: CategoryModel)
    }

    /** The same listener under the name the player's channel list uses. */
    interface CategoryClickListener : OnCategoryClickListener

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = requireViewById(view, R.id.tvCategoryName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_category, parent, false))

    override fun getItemCount() = categories.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val category = categories[position]
        val isSelected = selected?.id == category.id
        holder.name.text = category.categoryName
        holder.name.setTextColor(if (isSelected) Color.parseColor("#FFFFC107") else ContextCompat.getColor(context, R.color.category_name))
        if (!isVertical) holder.name.minHeight = 120
        holder.itemView.setOnClickListener {
            selected = category
            notifyDataSetChanged()
            listener.onCategoryClick(category)
        }
    }
}
