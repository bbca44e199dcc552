package utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import prefs.PreferenceStore

/** Opens the app's preferences; screens call it before they read any setting. */
object AppInitializer {

    fun initialize(context: Context) {
        PreferenceStore.init(context)
    }

    fun init(context: Context) = initialize(context)

    /** The shade under the detail header: clear at the top, dark at the bottom. */
    fun backgroundDrawable(context: Context): Drawable = GradientDrawable(
        GradientDrawable.Orientation.TOP_BOTTOM,
        intArrayOf(Color.TRANSPARENT, Color.argb(230, 0, 0, 0))
    )
}
