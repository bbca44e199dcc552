package utils

/** Set when a title was watched; the home screen reloads that recent row on its next resume. */
object RefreshFlags {
    var refreshRecentMovies = false
    var refreshRecentSeries = false
}
