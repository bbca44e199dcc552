package utils

/**
 * Dashboard state that outlives the dashboard instance: the selected tab (0 home, 1 movies,
 * 2 series, 3 live, 4 more, 5 playlist) and a pending recreate after a theme or language change.
 */
object DashboardState {
    var currentTab = 0
    var shouldRecreate = false
}
