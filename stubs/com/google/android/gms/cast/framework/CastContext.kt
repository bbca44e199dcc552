// Stand-in for Google Cast (play-services-cast-framework), which no package registry serves and
// which needs Google Play services and cast devices on the network. This plain stand-in keeps the
// shared context, its session manager and the registered listeners; no cast device is ever found,
// so there is never a session and the cast state stays NO_DEVICES_AVAILABLE. The short member
// names are the ones the dashboard calls.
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

/**
 * Told of a session's life: d ending, e resumed, f ended, h started, j start failed, k resumed
 * after suspension, m suspended, n starting, o resuming.
 */
interface SessionManagerListener<T> {
    fun d(session: T, code: Int)
    fun e(session: T, sessionId: String)
    fun f(session: T, error: Int)
    fun h(session: T, sessionId: String)
    fun j(session: T, code: Int)
    fun k(session: T, wasSuspended: Boolean)
    fun m(session: T, code: Int)
    fun n(session: T)
    fun o(session: T)
}

class SessionManager {
    val listeners = ArrayList<SessionManagerListener<CastSession>>()

    /** Adds a session listener. */
    fun a(listener: SessionManagerListener<CastSession>) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    /** The current cast session: none, as no device is ever connected. */
    fun c(): CastSession? = null

    /** Removes a session listener. */
    fun e(listener: SessionManagerListener<CastSession>) {
        listeners.remove(listener)
    }
}

class CastContext private constructor() {
    private val sessionManager = SessionManager()
    val castStateListeners = ArrayList<CastStateListener>()
    val castState = CastState.NO_DEVICES_AVAILABLE

    /** Adds a cast-state listener and tells it the current state. */
    fun a(listener: CastStateListener) {
        castStateListeners.add(listener)
        listener.onCastStateChanged(castState)
    }

    /** The session manager. */
    fun d(): SessionManager = sessionManager

    /** Removes a cast-state listener. */
    fun g(listener: CastStateListener) {
        castStateListeners.remove(listener)
    }

    companion object {
        private val shared by lazy { CastContext() }

        /** The shared cast context. */
        @JvmStatic
        fun e(): CastContext = shared
    }
}

object CastButtonFactory {
    /**
     * Ties a media-route button to the cast routes. With no route ever found, the button has
     * nothing to offer and is left disabled.
     */
    @JvmStatic
    fun a(context: Context, button: MediaRouteButton) {
        button.isEnabled = false
    }
}
