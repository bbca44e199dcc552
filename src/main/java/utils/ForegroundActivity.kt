package utils

import android.app.Activity
import java.lang.ref.WeakReference

/** Keeps the activity that came to the front last, without holding it alive. */
object ForegroundActivity {
    private var current: WeakReference<Activity>? = null

    fun record(activity: Activity) {
        current = WeakReference(activity)
    }
}
