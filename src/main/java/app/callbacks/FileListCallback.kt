package app.callbacks

/** Told of the backup file list's changes. */
interface FileListCallback
