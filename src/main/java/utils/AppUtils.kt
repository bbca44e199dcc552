package utils

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import app.dialog.DialogUtils
import com.play66.tean.R
import com.velbevel.devplayer.activities.AppActivity
import com.velbevel.devplayer.activities.MultiUserActivity
import com.velbevel.devplayer.activities.WelcomeActivity
import database.StreamDataBase
import prefs.PreferenceStore
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Device checks, theme colours and account state shared by the screens. */
object AppUtils {

    private val importSteps = listOf(
        "movieCategoryApiStatus", "movieDataApiStatus", "seriesCategoryApiStatus", "seriesDataApiStatus"
    )
    private val liveImportSteps = listOf("liveCategoryApiStatus", "liveDataApiStatus")

    // The no-argument forms read the application's configuration.
    fun isTvDevice(context: Context? = null): Boolean {
        val configuration = (context ?: AppActivity.getInstance()).resources.configuration
        return configuration.uiMode and Configuration.UI_MODE_TYPE_MASK == Configuration.UI_MODE_TYPE_TELEVISION
    }

    fun isTv(context: Context? = null) = isTvDevice(context)

    /** A tablet is any device other than a TV whose smallest width is at least 600dp. */
    fun isTablet(context: Context) =
        !isTvDevice(context) && context.resources.configuration.smallestScreenWidthDp >= 600

    fun isTabletDevice(context: Context) = isTablet(context)

    fun isPhone(context: Context) = !isTvDevice(context) && !isTablet(context)

    /** Phones and tablets, everything driven by touch rather than a D-pad. */
    fun isMobile(context: Context) = !isTvDevice(context)

    /** D-pad devices need focusable windows. */
    fun needsFocus(context: Context) = isTvDevice(context)

    fun isTiramisu() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    fun hideKeyboard(context: Context?, view: View) {
        val manager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        manager?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Landscape shows the screen full screen, portrait with the status bar. */
    fun applyOrientation(orientation: Int, activity: Activity) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    /** False once the terms check (P5Json) has stored "isActive" as false. */
    fun isValid() = PreferenceStore.getBoolean("isActive", true)

    /** Closes the rate-us dialog and opens the app's store page. */
    fun setRating(activity: Activity, dialog: Dialog) {
        dialog.dismiss()
        openStorePage(activity, activity.packageName)
    }

    /** Opens an app's page in the store app, or on the store's web site when no store app is there. */
    fun openStorePage(activity: Activity, packageName: String) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
            )
        }
    }

    /** Deletes everything in the app's cache folder; showMessage confirms it with a toast. */
    fun clearCache(context: Context, showMessage: Boolean) {
        context.cacheDir?.listFiles()?.forEach { it.deleteRecursively() }
        if (showMessage) {
            ToastHelper.make(2000, 1, context, context.getString(R.string.cache_cleared)).show()
        }
    }

    /** True for a login by M3U playlist rather than by the Xtream Codes API. */
    fun isPlaylistMode() =
        PreferenceStore.getString("login_type", "xtream code api") == "xtream code m3u"

    fun isEpgUrlEditable() = true

    fun isLogDisabled() = false

    /** The colour of the theme stored by ThemeActivity ("themes", 4 when unset, 1 for others). */
    fun getThemeColor(context: Context): Int = ContextCompat.getColor(
        context,
        when (PreferenceStore.getInt("themes", 4)) {
            2 -> R.color.theme_color_2
            3 -> R.color.theme_color_3
            4 -> R.color.theme_color_4
            5 -> R.color.theme_color_5
            else -> R.color.theme_color_1
        }
    )

    fun getHeaderColor(context: Context) = getThemeColor(context)

    fun navigationBarColor(context: Context) = getThemeColor(context)

    /** With checkNetwork, a refresh needs a connection. */
    fun canRefreshData(checkNetwork: Boolean) = !checkNetwork || DialogUtils.isConnected()

    /** With checkNetwork, the trailer (streamed from YouTube) needs a connection. */
    fun isTrailerAllowed(checkNetwork: Boolean) = !checkNetwork || DialogUtils.isConnected()

    /**
     * False while an import step of the stored login is unfinished, so the splash opens the import
     * screen. Without a profile the dashboard opens the login screen; an M3U playlist is saved by
     * ImportM3uActivity as a whole. Live steps count only while live TV is shown.
     */
    fun hasImportedData(): Boolean {
        if (PreferenceStore.getString("username", "").isEmpty() || isPlaylistMode()) return true
        val steps = if (PreferenceStore.isLiveAllowed()) importSteps + liveImportSteps else importSteps
        return steps.all { PreferenceStore.getBoolean(it, false) }
    }

    /** The account's expiry ("expDate", Unix seconds) as a date, or n/a when none is stored. */
    fun getExpiryDate(context: Context): String {
        val seconds = PreferenceStore.getString("expDate", "").toLongOrNull()
            ?: return context.getString(R.string.n_a)
        return SimpleDateFormat("MMMM d, yyyy", Locale.getDefault()).format(Date(seconds * 1000L))
    }

    /**
     * Starts the profile list when profiles are saved, else the welcome screen, in a new task,
     * which closes every screen behind it.
     */
    fun openLoginScreen(context: Context) {
        val hasProfiles = StreamDataBase(context).readableDatabase
            .rawQuery("SELECT 1 FROM profiles LIMIT 1", null).use { it.moveToFirst() }
        val screen = if (hasProfiles) MultiUserActivity::class.java else WelcomeActivity::class.java
        context.startActivity(Intent(context, screen).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        })
    }
}
