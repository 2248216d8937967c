/*
 * Caches an installation identifier read once from SharedPreferences, treating a blank stored
 * value as null; each assignment updates the cache and persists through apply(), which writes
 * asynchronously.
 */
package app.installation

import android.content.SharedPreferences

/**
 * Хранит идентификатор установки, сохранённый в [SharedPreferences].
 */
internal class InstallationIdStore(private val sharedPreferences: SharedPreferences) {

    @Volatile
    var installationId: String? = sharedPreferences.getString(InstallationId, null)?.takeIf { it.isNotBlank() }
        set(value) {
            field = value
            sharedPreferences.edit().putString(InstallationId, value).apply()
        }

    private companion object {
        const val InstallationId = "installation_id"
    }
}
