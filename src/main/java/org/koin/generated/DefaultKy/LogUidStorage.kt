/*
 * Stores a single log UID string under the key sid_log_uid in encrypted shared preferences named
 * a_store, guarding access with a read-write lock. The master key is built with the AES256_GCM
 * scheme, and any failure is held as a Result that is rethrown inside the factory lambda given to
 * getSharedPreferences. Loads take the read lock. Saves and clears take the write lock, first
 * dropping any read holds of the calling thread and restoring them afterwards. When
 * sharedPreferences is null, saves and clears change nothing and loads return null.
 */
package org.koin.generated.DefaultKy

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import android.content.Context
import android.content.SharedPreferences
import java.util.concurrent.locks.ReentrantReadWriteLock

class LogUidStorage(
    @JvmField val context: CoroutineScopes
) : SharedPreferencesProvider {

    /**
     * Kept as a Result so a key-store failure does not abort construction of this field;
     * getOrThrow in the factory below rethrows it.
     */
    val encryptedPrefsOrError: Result<MasterKey> =
        runCatching {
            val builder = MasterKey.Builder(context.lazyClient.value as Context)
            builder.setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            builder.build()
        }

    @JvmField
    val sharedPreferences: SharedPreferences? =
        getSharedPreferences(context.lazyClient.value as Context, "a_store", 0) {
            val appContext = context.lazyClient.value as Context
            // The file name is the package name with a_store appended directly, with no separator.
            val fileName = (context.lazyClient.value as Context).packageName + "a_store"
            EncryptedSharedPreferences.create(appContext, fileName, encryptedPrefsOrError.getOrThrow(),
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM)
        }

    @JvmField
    val lock = lazy {
        ReentrantReadWriteLock()
    }

    fun loadLogUid(): String? {
        // The read lock is released in finally even if getString throws, and the log line is
        // written only after the release.
        val readLock = lock.value.readLock()
        readLock.lock()
        val logUid = try {
            sharedPreferences?.getString("sid_log_uid", null)
        } finally {
            readLock.unlock()
        }
        Logger2.info(tag = "MAU_STORAGE_CORE", message = "loaded - $logUid")
        return logUid
    }

    fun saveLogUid(logUID: String) {
        Logger2.info(tag = "MAU_STORAGE_CORE", message = "saved - $logUID")
        val locker = lock.value
        val readLock = locker.readLock()
        val writeHoldCount = locker.writeHoldCount
        // ReentrantReadWriteLock cannot upgrade a read lock to a write lock: a thread holding read
        // locks would block forever on writeLock. Its read holds are therefore counted and dropped
        // first. If the thread already holds the write lock, none are dropped, since a writer may
        // also hold reads. Example: readHoldCount 2 and writeHoldCount 0 give two unlocks here and
        // two relocks in finally.
        val readHolds = if (writeHoldCount == 0) locker.readHoldCount else 0
        for (i2 in 0 until readHolds) {
            readLock.unlock()
        }
        val writeLock = locker.writeLock()
        writeLock.lock()
        try {
            sharedPreferences?.edit()?.let { editor ->
                editor.putString("sid_log_uid", logUID)
                // apply updates the in-memory preferences at once and writes to disk
                // asynchronously, so the write lock covers only the in-memory change.
                editor.apply()
            }
        } finally {
            // Read holds are taken back before the write lock is released, a downgrade this lock
            // allows, so the caller leaves holding what it held on entry.
            for (i2 in 0 until readHolds) {
                readLock.lock()
            }
            writeLock.unlock()
        }
    }

    fun clearLogUid() {
        Logger2.info(tag = "MAU_STORAGE_CORE", message = "cleared")
        val locker = lock.value
        val readLock = locker.readLock()
        val writeHoldCount = locker.writeHoldCount
        // Same upgrade handling as in saveLogUid.
        val readHolds = if (writeHoldCount == 0) locker.readHoldCount else 0
        for (i2 in 0 until readHolds) {
            readLock.unlock()
        }
        val writeLock = locker.writeLock()
        writeLock.lock()
        try {
            sharedPreferences?.edit()?.let { editor ->
                editor.remove("sid_log_uid")
                editor.apply()
            }
        } finally {
            for (i2 in 0 until readHolds) {
                readLock.lock()
            }
            writeLock.unlock()
        }
    }
}
