/*
 * Opens named preferences with encrypted keys and values, building the AES-256-GCM master key on
 * each call.
 */
package app.util

import android.content.Context
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import encryption.EncryptedSharedPreferencesProvider

/**
 * Encrypted preferences under the app's AES-256-GCM master key.
 */
class CryptographyManager : EncryptedSharedPreferencesProvider {
    override fun open(context: Context, name: String): EncryptedSharedPreferences {
        val masterKey = MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build()
        // Keys use deterministic AES-256-SIV so a name finds its entry again; values use
        // AES-256-GCM.
        return EncryptedSharedPreferences.create(
            context,
            name,
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
        ) as EncryptedSharedPreferences
    }
}
