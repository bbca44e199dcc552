/*
 * Builds a TableLayout inside a ScrollView. Callers add sections and rows in display order, then
 * place view in the dialog.
 */
package mediainfo

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ScrollView
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.core.view.ViewCompat.requireViewById
import com.play66.tean.R

/** The two-column table of the media information dialog: section headers and name/value rows. */
class MediaInfoTable(val context: Context) {
    private val table = TableLayout(context).apply { setPadding(32, 16, 32, 16) }
    val view: View = ScrollView(context).apply { addView(table) }

    /**
     * Inflates the given layout, which must contain R.id.name and R.id.value text views or
     * requireViewById throws; a null value shows as empty text.
     */
    fun addSection(layoutId: Int, name: String, value: String?) {
        val row = LayoutInflater.from(context).inflate(layoutId, table, false)
        requireViewById<TextView>(row, R.id.name).text = name
        requireViewById<TextView>(row, R.id.value).text = value ?: ""
        table.addView(row)
    }

    /**
     * Two plain text cells: the label comes from a string resource and is padded on the right to
     * keep it apart from the value.
     */
    fun addRow(nameId: Int, value: String?) {
        val row = TableRow(context)
        row.addView(TextView(context).apply { setText(nameId); setPadding(0, 4, 24, 4) })
        row.addView(TextView(context).apply { text = value ?: "" })
        table.addView(row)
    }
}
