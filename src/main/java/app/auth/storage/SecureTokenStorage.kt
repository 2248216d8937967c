/*
 * Keeps one OAuth token and its numeric UID in an encrypted preferences file, opened once when the
 * object is built. If opening fails, the file is deleted and opened again. If that also fails,
 * prefs stays null and every method below leaves storage untouched. Save, load and clear catch all
 * exceptions, log only the exception class name and never rethrow.
 */
package app.auth.storage

import android.content.Context
import androidx.security.crypto.EncryptedSharedPreferences
import app.adapter.AuthToken
import encryption.EncryptedSharedPreferencesProvider
import logging.Logger2

/**
 * Secure storage for OAuth token and UID using encrypted shared preferences.
 *
 * If the preferences cannot be opened, the file is deleted and opened again.
 */
class SecureTokenStorage(
    context: Context,
    private val encryptedSharedPreferencesProvider: EncryptedSharedPreferencesProvider,
    private val logger: Logger2,
) {
    companion object {
        private const val FILE_NAME = "fintechsdk.auth"
        private const val KEY_TOKEN = "oauth_token"
        private const val KEY_UID = "uid"
    }

    private val prefs: EncryptedSharedPreferences? = try {
        encryptedSharedPreferencesProvider.open(context, FILE_NAME).also {
            logger.d("SecureTokenStorage: created successfully")
        }
    } catch (e: Exception) {
        logger.d("SecureTokenStorage: creation failed, recovering", "error" to e.javaClass.simpleName)
        try {
            // Deleting the file discards any saved token, so after a recovery loadCredentials
            // returns null until credentials are saved again.
            context.deleteSharedPreferences(FILE_NAME)
            encryptedSharedPreferencesProvider.open(context, FILE_NAME).also {
                logger.d("SecureTokenStorage: recovery successful")
            }
        } catch (e2: Exception) {
            logger.d("SecureTokenStorage: recovery failed", "error" to e2.javaClass.simpleName)
            null
        }
    }

    /** Saves credentials. */
    fun saveCredentials(uid: Long, token: String) {
        try {
            // The inner apply() resolves to SharedPreferences.Editor.apply, which updates memory
            // at once and writes to disk in the background; a null prefs skips the whole block.
            prefs?.edit()?.apply {
                putString(KEY_TOKEN, token)
                putLong(KEY_UID, uid)
                apply()
            }
            logger.d("SecureTokenStorage: credentials saved")
        } catch (e: Exception) {
            logger.d("SecureTokenStorage: saveCredentials failed", "error" to e.javaClass.simpleName)
        }
    }

    /** Loads saved credentials synchronously. Returns null if no credentials exist. */
    fun loadCredentials(): AuthToken? {
        return try {
            val prefs = prefs ?: return null
            val token = prefs.getString(KEY_TOKEN, null) ?: return null
            // A missing, zero or negative UID comes back as -1, so a stored 0 yields AuthToken(-1,
            // token); only a missing token makes the result null.
            val uid = prefs.getLong(KEY_UID, -1L).takeIf { it > 0 } ?: -1L
            AuthToken(uid, token).also {
                logger.d("SecureTokenStorage: credentials loaded")
            }
        } catch (e: Exception) {
            logger.d("SecureTokenStorage: getCredentials failed", "error" to e.javaClass.simpleName)
            null
        }
    }

    /** Clears all saved credentials. */
    fun clear() {
        try {
            prefs?.edit()?.apply {
                // Removes every key in the file, not just the token and UID.
                clear()
                apply()
            }
            logger.d("SecureTokenStorage: cleared")
        } catch (e: Exception) {
            logger.d("SecureTokenStorage: clear failed", "error" to e.javaClass.simpleName)
        }
    }
}
