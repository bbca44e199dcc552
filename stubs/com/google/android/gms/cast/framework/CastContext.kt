// Stand-in for Google Cast (play-services-cast-framework), which no package registry serves and
// which needs Google Play services and cast devices on the network. This plain stand-in keeps the
// shared context, its session manager and the registered listeners; no cast device is ever found,
// so there is never a session and the cast state stays NO_DEVICES_AVAILABLE.
package com.google.android.gms.cast.framework

import android.content.Context
import androidx.mediarouter.app.MediaRouteButton

object CastState {
    const val NO_DEVICES_AVAILABLE = 1
    const val NOT_CONNECTED = 2
    const val CONNECTING = 3
    const val CONNECTED = 4
}

interface CastStateListener {
    fun onCastStateChanged(state: Int)
}

/** A connection to a cast device; none is ever made here. */
class CastSession

/** Told of a session's life. */
interface SessionManagerListener<T> {
    fun onSessionResumeFailed(session: T, error: Int)
    fun onSessionResuming(session: T, sessionId: String)
    fun onSessionEnded(session: T, error: Int)
    fun onSessionStarted(session: T, sessionId: String)
    fun onSessionStartFailed(session: T, error: Int)
    fun onSessionResumed(session: T, wasSuspended: Boolean)
    fun onSessionSuspended(session: T, reason: Int)
    fun onSessionStarting(session: T)
    fun onSessionEnding(session: T)
}

class SessionManager {
    val listeners = ArrayList<SessionManagerListener<CastSession>>()

    /** Adds a session listener. */
    fun addSessionManagerListener(listener: SessionManagerListener<CastSession>) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    /** The current cast session: none, as no device is ever connected. */
    val currentCastSession: CastSession? = null

    /** Removes a session listener. */
    fun removeSessionManagerListener(listener: SessionManagerListener<CastSession>) {
        listeners.remove(listener)
    }
}

class CastContext private constructor() {
    /** The session manager. */
    val sessionManager = SessionManager()
    val castStateListeners = ArrayList<CastStateListener>()
    val castState = CastState.NO_DEVICES_AVAILABLE

    /** Adds a cast-state listener and tells it the current state. */
    fun addCastStateListener(listener: CastStateListener) {
        castStateListeners.add(listener)
        listener.onCastStateChanged(castState)
    }

    /** Removes a cast-state listener. */
    fun removeCastStateListener(listener: CastStateListener) {
        castStateListeners.remove(listener)
    }

    companion object {
        private val shared by lazy { CastContext() }

        /** The shared cast context; the stand-in needs no context to build it. */
        @JvmStatic
        fun getSharedInstance(context: Context): CastContext = shared
    }
}

object CastButtonFactory {
    /**
     * Ties a media-route button to the cast routes. With no route ever found, the button has
     * nothing to offer and is left disabled.
     */
    @JvmStatic
    fun setUpMediaRouteButton(context: Context, button: MediaRouteButton) {
        button.isEnabled = false
    }
}
