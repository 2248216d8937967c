/*
 * Deletes a named SharedPreferences file through Context and returns the platform's success
 * result.
 */
package preferences.util

import android.content.Context

// Utility-объект для удаления SharedPreferences
object SharedPreferencesDeleter {
    fun deletePreferences(context: Context, name: String): Boolean {
        return context.deleteSharedPreferences(name)
    }
}
