package app.callbacks

/** Told of the backup file list's changes. */
interface FileListCallback {
    /** A file was marked or unmarked. */
    fun onFileMarked()
}
