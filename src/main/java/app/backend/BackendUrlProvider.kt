package app.backend

import android.content.SharedPreferences

import app.config.BackendConfig

class BackendUrlProvider(
    private val backendConfig: BackendConfig,
    private val urlNormalizer: BackendUrlNormalizer,
    sharedPreferences: SharedPreferences,
) {

    /**
     * Normalizes a users input: trims it and prepends `https://`
     * if [BackendUrlNormalizer.SCHEME_REGEX] finds no match.
     *
     * @return normalized URL, or `null` if [string] is null or blank
     */
    fun normalizeUrl(string: String?): String? {
        // Trimming comes before the blank check, so whitespace-only input yields null instead of a
        // bare scheme.
        return string
            ?.trim()
            ?.ifBlank { null }
            ?.let { if (BackendUrlNormalizer.SCHEME_REGEX.containsMatchIn(it)) it else "https://$it" }
    }
}
