package com.example.appcenter.multilang

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * Keeps the language the user chose and applies it to a context's resources.
 */
object LocaleManager {

    private const val PREFS = "language_prefs"
    private const val KEY_LANGUAGE = "language"

    /** With no language saved yet (before the first run's choice), the device's own stays in force. */
    fun setLocale(context: Context) {
        getLanguagePref(context).takeIf { it.isNotEmpty() }?.let { updateResources(context, it) }
    }

    fun setNewLocale(context: Context, language: String) {
        setLanguagePref(context, language)
        updateResources(context, language)
    }

    fun getLanguagePref(context: Context): String {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_LANGUAGE, "") ?: ""
    }

    fun setLanguagePref(context: Context, language: String) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_LANGUAGE, language).commit()
    }

    private fun updateResources(context: Context, language: String) {
        val locale = Locale(language)
        Locale.setDefault(locale)
        val resources = context.resources
        val config = Configuration(resources.configuration)
        config.setLocale(locale)
        resources.updateConfiguration(config, resources.displayMetrics)
    }
}
