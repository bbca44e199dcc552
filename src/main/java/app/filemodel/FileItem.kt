package app.filemodel

/** An entry of the backup file list: a file or a directory. */
class FileItem {
    @JvmField
    var name = ""

    @JvmField
    var path = ""

    @JvmField
    var directory = false

    @JvmField
    var lastModified = 0L
}
