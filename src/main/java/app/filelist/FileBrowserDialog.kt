/*
 * Shows a dialog that browses folders from the default backup path and lets the user pick one
 * backup file. Each listing starts with a row for the parent folder, then the visible entries with
 * folders first. Tapping a folder row moves into it and relists. Tapping a file row clicks that
 * row's mark view. Select reads the first entry of the shared MarkedFiles map, so marks are
 * cleared before the first listing.
 */
package app.filelist

import android.app.Dialog
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import androidx.core.view.ViewCompat.requireViewById
import app.callbacks.FileListCallback
import app.filemodel.FileBrowserHost
import app.filemodel.FileItem
import app.filemodel.MarkedFiles
import com.play66.tean.R
import com.velbevel.devplayer.activities.BackUpActivity
import java.io.File
import utils.FileUtils

/**
 * The restore screen's file browser: lists a folder with FileListAdapter (its parent first), opens
 * folders, marks one file, and on select hands that file's path to the backup screen.
 */
class FileBrowserDialog(private val activity: BackUpActivity) : Dialog(activity), FileBrowserHost, FileListCallback {

    /**
     * Inflated once. Every view lookup in the dialog, including the path label that load updates,
     * runs against this root.
     */
    private val root = View.inflate(activity, R.layout.dialog_main, null)
    /**
     * The adapter is given this same list, so load refills it in place and only needs to notify
     * the adapter.
     */
    private val items = ArrayList<FileItem>()
    /**
     * Sets this dialog as the adapter's callback, so onFileMarked is called back after a mark
     * changes.
     */
    private val fileAdapter = FileListAdapter(items, activity, this).also { it.callback = this }
    /**
     * Changed only by tapping a folder row, which also covers the parent row.
     */
    private var directory = File(FileUtils.getDefaultBackupPath())

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(root)
        requireViewById<TextView>(root, R.id.dname).setText(R.string.please_select_file)
        requireViewById<ListView>(root, R.id.fileList).apply {
            adapter = fileAdapter
            setOnItemClickListener { _, row, position, _ ->
                val item = items[position]
                // The parent row is built by entry() from a real folder, so it is also a directory
                // and tapping it moves one level up.
                if (item.directory) {
                    directory = File(item.path)
                    load()
                } else {
                    // A tap anywhere on a file row behaves like a click on its mark view.
                    requireViewById<View>(row, R.id.file_mark).performClick()
                }
            }
        }
        requireViewById<Button>(root, R.id.cancel).setOnClickListener { dismiss() }
        requireViewById<Button>(root, R.id.select).setOnClickListener {
            // If nothing is marked, select only dismisses and the backup screen's path and uri
            // stay as they were.
            MarkedFiles.files.values.firstOrNull()?.let {
                activity.selectedUri = null
                activity.selectedPath = it.path
                activity.binding.tvPath.text = it.path
            }
            dismiss()
        }
        // Clears marks left from an earlier listing, so select cannot pick a file that is not in
        // this dialog.
        MarkedFiles.files.clear()
        load()
    }

    private fun load() {
        items.clear()
        // parentFile is null at the file system root, so no parent row is added there.
        directory.parentFile?.let { parent ->
            items.add(entry(parent).apply { name = context.getString(R.string.label_parent_dir) })
        }
        // listFiles returns null for a folder that cannot be read, which leaves only the parent
        // row. Since false sorts before true, "docs/" and "b.bak" list as docs/, b.bak.
        directory.listFiles()?.filter { !it.isHidden }
            ?.sortedWith(compareBy({ !it.isDirectory }, { it.name.lowercase() }))
            ?.forEach { items.add(entry(it)) }
        requireViewById<TextView>(root, R.id.dir_path).text = directory.absolutePath
        fileAdapter.notifyDataSetChanged()
    }

    private fun entry(file: File) = FileItem().apply {
        name = file.name
        path = file.absolutePath
        directory = file.isDirectory
        lastModified = file.lastModified()
    }

    /**
     * Redraws every row, so the boxes show the single mark now held in MarkedFiles.
     */
    override fun onFileMarked() = fileAdapter.notifyDataSetChanged()
}
