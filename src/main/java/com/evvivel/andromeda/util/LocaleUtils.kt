/*
 * Turns language codes, written with '-' or '_', into Locale objects. These are used to load
 * resources in that locale and to find the language's own name and its string id.
 */
package com.evvivel.andromeda.util

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import androidx.annotation.StringRes
import com.evvivel.andromeda.R
import java.util.Locale

/**
 * Locales of the document languages and resources in a given locale.
 */
object LocaleUtils {

    /**
     * The locale of a language code such as "fr" or "pt-BR"; no code gives the device locale.
     */
    @JvmStatic
    fun getLanguageLocale(code: String?): Locale =
        if (code.isNullOrBlank()) Locale.getDefault() else Locale.forLanguageTag(code.replace('_', '-'))

    @JvmStatic
    fun createLocalizedResources(context: Context?, locale: Locale): Resources {
        // A null context throws here instead of falling back to default resources.
        val base = context ?: throw IllegalStateException("No context")
        // A copy of the configuration is changed, so the context's own resources keep their
        // locale.
        val configuration = Configuration(base.resources.configuration)
        configuration.setLocale(locale)
        return base.createConfigurationContext(configuration).resources
    }

    /**
     * The language's name in that language, for example "français" for "fr".
     */
    @JvmStatic
    fun getLanguageName(code: String?): String {
        val locale = getLanguageLocale(code)
        // Titlecasing follows the locale's own rules, so "fr" comes out as "Français".
        return locale.getDisplayName(locale).replaceFirstChar { it.titlecase(locale) }
    }

    @StringRes
    @JvmStatic
    fun getLanguageStringRes(code: String?): Int {
        // names and strings are parallel arrays, and only the language part is matched, so "pt-BR"
        // gives language_pt. An unlisted language gives language_en, and so does a null code on a
        // device set to an unlisted language.
        val names = arrayOf("en", "fr", "es", "de", "it", "nl", "pt", "sv", "da", "nb", "fi", "pl")
        val strings = intArrayOf(R.string.language_en, R.string.language_fr, R.string.language_es, R.string.language_de,
            R.string.language_it, R.string.language_nl, R.string.language_pt, R.string.language_sv, R.string.language_da,
            R.string.language_nb, R.string.language_fi, R.string.language_pl)
        val index = names.indexOf(getLanguageLocale(code).language)
        return if (index < 0) R.string.language_en else strings[index]
    }
}
