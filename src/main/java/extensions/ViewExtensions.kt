/*
 * Small helpers for views and LiveData: visibility setters that all pass through visible, a
 * one-second click debouncer, LiveData observe wrappers and log shortcuts. The objects
 * ViewExtensions, ClickUtils and LogUtils give static-style access to the same functions. The only
 * state kept is each SafeClickListener's last tap time.
 */
package extensions

import android.os.SystemClock
import android.util.Log
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * Visibility helpers. Each takes a condition: true applies the named state, false the opposite
 * one (VISIBLE against GONE). Null views are skipped.
 */
fun View?.visible(isVisible: Boolean) {
    // GONE rather than INVISIBLE frees the view's layout space. For example, gone(true) calls
    // visible(false), which sets GONE.
    this?.visibility = if (isVisible) View.VISIBLE else View.GONE
}

fun View?.gone(isGone: Boolean) = visible(!isGone)

fun View?.show(isShown: Boolean) = visible(isShown)

fun View?.hide(isHidden: Boolean) = visible(!isHidden)

fun View?.visiable(isVisible: Boolean) = visible(isVisible)

fun View?.visibleIf(condition: Boolean) = visible(condition)

fun View?.setVisibleIf(condition: Boolean) = visible(condition)

fun View?.setGoneIf(condition: Boolean) = visible(!condition)

fun View?.setVisible(isVisible: Boolean) = visible(isVisible)

fun View?.setGone(isGone: Boolean) = visible(!isGone)

fun showView(view: View?, isShown: Boolean) = view.visible(isShown)

fun hideView(view: View?, isHidden: Boolean) = view.visible(!isHidden)

/** Runs the action at most once per second, so a double tap acts once. */
private class SafeClickListener(private val action: (View) -> Unit) : View.OnClickListener {
    // Zero means no tap yet, so the first tap always runs. The state belongs to each listener, so
    // every view debounces on its own.
    private var lastClick = 0L

    override fun onClick(view: View) {
        // elapsedRealtime is monotonic, so changing the wall clock cannot block or release taps.
        val now = SystemClock.elapsedRealtime()
        // Example: taps at 5000 ms and 5600 ms differ by 600, which is under 1000, so the second
        // is dropped and lastClick stays 5000. A tap at 6000 then runs.
        if (lastClick == 0L || now - lastClick >= 1000L) {
            lastClick = now
            action(view)
        }
    }
}

fun setSafeClickListener(view: View?, action: (View) -> Unit) {
    view?.setOnClickListener(SafeClickListener(action))
}

fun View?.setDebouncedClickListener(action: (View) -> Unit) = setSafeClickListener(this, action)

fun <T> LiveData<T>.observeLiveData(owner: LifecycleOwner, observer: Observer<in T>) =
    observe(owner, observer)

fun <T> LiveData<T>.observeWith(owner: LifecycleOwner, action: (T) -> Unit) =
    observe(owner) { action(it) }

fun logMessage(message: String) {
    Log.d("DevPlayer", message)
}

object ViewExtensions {
    fun show(view: View?, isShown: Boolean) = view.visible(isShown)

    fun hide(view: View?, isHidden: Boolean) = view.visible(!isHidden)

    fun setVisible(view: View?, isVisible: Boolean) = view.visible(isVisible)

    fun updateVisibility(view: View?, isVisible: Boolean) = view.visible(isVisible)

    fun setupFocus(view: View?, isFocusable: Boolean) {
        view?.isFocusable = isFocusable
    }

    fun <T> observe(liveData: LiveData<T>, owner: LifecycleOwner, observer: Observer<in T>) =
        liveData.observe(owner, observer)
}

object ClickUtils {
    fun setOnSafeClickListener(view: View?, action: (View) -> Unit) = setSafeClickListener(view, action)
}

object LogUtils {
    fun logError(source: Any?, message: String) {
        Log.e(source?.javaClass?.simpleName ?: "LogUtils", message)
    }
}
