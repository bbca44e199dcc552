package app.filewidget

import app.callbacks.FileListCallback
import app.filemodel.FileItem
import app.filemodel.MarkedFiles
import com.github.angads25.filepicker.widget.MaterialCheckbox
import com.github.angads25.filepicker.widget.OnCheckedChangeListener

/** A file row's checkbox: marks its file (one at a time) or unmarks it, and tells the callback. */
open class CheckedChangeListener(private val item: FileItem, private val callback: FileListCallback?) :
    OnCheckedChangeListener {
    override fun onCheckedChanged(checkbox: MaterialCheckbox, isChecked: Boolean) {
        MarkedFiles.files.clear()
        if (isChecked) MarkedFiles.files[item.path] = item
        callback?.onFileMarked()
    }
}
