package prefs

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's one SharedPreferences file. It stays null until AppInitializer.initialize opens it,
 * which is why callers read it with ?. and a default. SharedPrefs and UserPreferences are imports
 * of this object.
 */
object PreferenceStore {
    private const val FILE_NAME = "app_preferences"

    var prefs: SharedPreferences? = null
        private set

    /** One editor for the whole app: a put stays pending until some caller applies it. */
    var editor: SharedPreferences.Editor? = null
        private set

    val preferences: SharedPreferences?
        get() = prefs

    val sharedPreferences: SharedPreferences?
        get() = prefs

    fun init(context: Context) {
        prefs = context.applicationContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        editor = prefs?.edit()
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean =
        prefs?.getBoolean(key, defaultValue) ?: defaultValue

    fun getInt(key: String, defaultValue: Int): Int = prefs?.getInt(key, defaultValue) ?: defaultValue

    fun getString(key: String, defaultValue: String): String =
        prefs?.getString(key, defaultValue) ?: defaultValue

    fun putString(key: String, value: String) {
        editor?.putString(key, value)
    }

    /** True when live TV is hidden in the settings ("hideLiveTv"). */
    fun isLiveCustomised(): Boolean = getBoolean("hideLiveTv", false)

    /** True while live TV is shown, that is, not hidden in the settings. */
    fun isLiveAllowed(): Boolean = !isLiveCustomised()

    fun String.putBooleanPref(value: Boolean) {
        editor?.putBoolean(this, value)?.apply()
    }
}
