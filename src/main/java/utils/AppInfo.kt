package utils

import com.play66.tean.R
import com.velbevel.devplayer.activities.AppActivity
import prefs.PreferenceStore
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Clock, date and version texts of the app bars. */
object AppInfo {

    private fun format(pattern: String) = SimpleDateFormat(pattern, Locale.getDefault()).format(Date())

    /** The clock in the format chosen in the settings ("time_format", 12 hours when unset). */
    fun getTime(): String = format(PreferenceStore.getString("time_format", "hh:mm a"))

    fun currentTime() = getTime()

    /** Today as yyyy-MM-dd, the form SplashActivity reads back from "date". */
    fun currentDate(): String = format("yyyy-MM-dd")

    fun getDate() = currentDate()

    /** Makes file names unique, e.g. "_2026-08-01_12-30-05". */
    fun getDateSuffix(): String = format("_yyyy-MM-dd_HH-mm-ss")

    fun getAppName(): String = AppActivity.getInstance().getString(R.string.app_name)

    fun getVersionName(): String {
        val context = AppActivity.getInstance()
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}
