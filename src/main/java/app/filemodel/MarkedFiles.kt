package app.filemodel

/** The files marked in the backup file list, by path. */
object MarkedFiles {
    @JvmField
    val files = LinkedHashMap<String, FileItem>()
}
