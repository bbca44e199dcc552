package managers

import javax.inject.Inject

/** Injected into the movie detail screen, which calls nothing on it. */
class AppHelper @Inject constructor()
