/*
 * Holds the app context and two providers, and reports the language of the first configured
 * locale, computed once through languageLazy.
 */
package org.koin.generated.DefaultKy

import android.content.Context

class UserAgentBuilder(
    val appContext: Context,
    val deviceIdProvider: MarkerSeven,
    val sessionProvider: UserAgentProvider,
) {
    val languageLazy = lazy { resolveLanguage() }

    var cachedLanguage: String? = null

    fun resolveLanguage(): String {
        val locales = appContext.resources.configuration.locales

        // An empty locale list gives "UNKNOWN"; otherwise only the locale at index 0 is read.
        return if (locales.isEmpty)
            "UNKNOWN"
        else
            locales[0].language
    }
}
