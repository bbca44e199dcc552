package app.filemodel

/** The screen or dialog that shows a backup file list. */
interface FileBrowserHost
