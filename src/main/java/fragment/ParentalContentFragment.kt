/*
 * Lists one content type's categories from ParentalControlDataBase as a multi-choice list and
 * writes each tap's new checked state back through setLocked. Each category is a triple: the key
 * passed to setLocked, the label shown, and the locked flag.
 */
package fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import database.ParentalControlDataBase

/** One parental control tab: the categories of a type, each checked while it is locked. */
class ParentalContentFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The tabs are only built once the PIN is confirmed.
        isUnlocked = true
        // Falls back to movie when no type argument is given, for example when the fragment is
        // built without newInstance.
        val type = requireArguments().getString("type", "movie")
        val database = ParentalControlDataBase(inflater.context)
        val categories = database.getCategories(type)
        return ListView(inflater.context).apply {
            choiceMode = ListView.CHOICE_MODE_MULTIPLE
            adapter = ArrayAdapter(
                context, android.R.layout.simple_list_item_multiple_choice, categories.map { it.second }
            )
            // Checks are restored by position, so categories must stay in the same order as the
            // adapter's labels.
            categories.forEachIndexed { position, category -> setItemChecked(position, category.third) }
            setOnItemClickListener { _, _, position, _ ->
                database.setLocked(type, categories[position].first, isItemChecked(position))
            }
        }
    }

    companion object {
        var isUnlocked = false

        fun newInstance(type: String) = ParentalContentFragment().apply {
            arguments = Bundle().apply { putString("type", type) }
        }
    }
}
