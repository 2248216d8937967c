/*
 * Stores an auth session as a JSON string in an encrypted SharedPreferences store, along with a
 * flag recording that the app-token call was made. The constructor builds an AES256-GCM master key
 * and then opens the "at_store" preferences through getSharedPreferences, passing
 * createEncryptedPreferences as the factory. If prefs2 ends up null, every write silently does
 * nothing. Saving, flagging and clearing all take the write side of one lazily created read-write
 * lock. They commit with apply, so the disk write is asynchronous.
 */
package org.koin.generated.DefaultKy

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.write

class AppTokenStorage(internal val context: CoroutineScopes) : SharedPreferencesProvider, AppTokenStore {
    private val prefsOrError: Result<MasterKey>
    protected val prefs2: SharedPreferences?
    private val prefsLock: Lazy<ReentrantReadWriteLock>

    init {
        // A failure to build the key is captured rather than thrown here; it only surfaces when
        // createEncryptedPreferences calls getOrThrow.
        prefsOrError = runCatching {
            val masterKey: MasterKey.Builder = MasterKey.Builder(context.lazyClient.value as Context)
            masterKey.setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            masterKey.build()
        }
        prefs2 = getSharedPreferences(context.lazyClient.value as Context, "at_store", 0) { createEncryptedPreferences() }
        prefsLock = lazy { ReentrantReadWriteLock() }
    }

    fun saveAppToken(appTokenModel: AuthSession) {
        // Copies the session's three fields into a new instance before serializing; a null or
        // blank result skips the write entirely.
        val stringObj: String = GsonParserKt.serialize(AuthSession(appTokenModel.token, appTokenModel.createTime, appTokenModel.typeAuth), AuthSession::class) ?: ""
        if (stringObj.isBlank()) {
            return
        }
        Logger2.info(tag = "APP_TOKEN_AUTH_CORE", message = "setAppTokenInformation")
        Logger2.info(tag = "APP_TOKEN_AUTH_CORE", message = "setAppTokenInformation stringObj - [redacted]")
        prefsLock.value.write {
            val it3: SharedPreferences? = prefs2
            if (it3 != null) {
                val editor: SharedPreferences.Editor = it3.edit()
                editor.putString("sid_app_token", stringObj)
                editor.apply()
            }
        }
    }

    fun markAppTokenCalled() {
        prefsLock.value.write {
            val it3: SharedPreferences? = prefs2
            if (it3 != null) {
                val editor: SharedPreferences.Editor = it3.edit()
                editor.putBoolean("sid_app_token_has_called", true)
                editor.apply()
            }
        }
    }

    /**
     * Removes only the token; the has-called flag stays set.
     */
    fun clearAppToken() {
        prefsLock.value.write {
            val it3: SharedPreferences? = prefs2
            if (it3 != null) {
                val editor: SharedPreferences.Editor = it3.edit()
                editor.remove("sid_app_token")
                editor.apply()
            }
        }
    }

    private fun createEncryptedPreferences(): SharedPreferences {
        val appContext: Context = this.context.lazyClient.value as Context
        // The file name is the package name with "at_store" appended directly, so package a.b
        // yields a.bat_store.
        val packageName: String = (this.context.lazyClient.value as Context).packageName + "at_store"
        return EncryptedSharedPreferences.create(
            appContext,
            packageName,
            prefsOrError.getOrThrow(),
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }
}
