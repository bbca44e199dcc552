package utils

import android.content.Context

object ThemeUtils {
    /** Tabs and icons that are selected take the theme's colour. */
    fun getSelectedColor(context: Context) = AppUtils.getThemeColor(context)
}
