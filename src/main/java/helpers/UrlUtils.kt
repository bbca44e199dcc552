package helpers

object UrlUtils {
    /** Trims the address, adds "http://" when it has no scheme and drops trailing slashes. */
    fun normalizeUrl(url: String): String {
        val trimmed = url.trim()
        val withScheme = if (trimmed.contains("://")) trimmed else "http://$trimmed"
        return withScheme.trimEnd('/')
    }
}
