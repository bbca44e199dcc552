package utils

import android.content.Context
import android.content.res.Configuration
import prefs.PreferenceStore
import java.util.Locale

/** Language names and the app language stored by AppLanguageActivity ("language"). */
object LocaleNames {

    /** The language's name in that language, e.g. "français" for "fr", capitalised. */
    fun displayName(code: String): String {
        val locale = Locale(code)
        return locale.getDisplayLanguage(locale).replaceFirstChar { it.titlecase(locale) }
    }

    fun applyLocale(context: Context) {
        val locale = Locale(PreferenceStore.getString("language", "en"))
        Locale.setDefault(locale)
        val resources = context.resources
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(locale)
        @Suppress("DEPRECATION")
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    fun applyLanguage(context: Context) = applyLocale(context)
}
