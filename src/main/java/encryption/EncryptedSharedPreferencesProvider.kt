package encryption

import android.content.Context
import androidx.security.crypto.EncryptedSharedPreferences

/**
 * Opens a preferences file encrypted with a key the device's keystore holds.
 */
interface EncryptedSharedPreferencesProvider {
    fun open(context: Context, name: String): EncryptedSharedPreferences
}
