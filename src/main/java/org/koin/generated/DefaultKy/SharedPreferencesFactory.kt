/*
 * Tries to build SharedPreferences with the given creation lambda. If that fails, it calls the
 * provider again with a higher attempt number, so the provider and this method keep calling each
 * other until one succeeds or the limit is hit. number counts the earlier attempts. Every attempt
 * after the first is logged.
 */
package org.koin.generated.DefaultKy

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

object SharedPreferencesFactory {
    @JvmStatic
    fun getSharedPreferencesWithRetry(
        provider: SharedPreferencesProvider,
        context: Context,
        nameOfSP: String,
        number: Int,
        createRules: () -> SharedPreferences
    ): SharedPreferences? {
        // Example: if number is 0, try_count is 1, so this is the first attempt and nothing is
        // logged.
        val try_count = number + 1
        if (try_count > 1) Log.e("SPTry_Core", "count of try - $try_count")
        // If number is 9, try_count is 10, and null is returned before createRules is called.
        if (try_count == 10) return null

        val result = runCatching {
            createRules.invoke()
        }

        val beRetried = result.isFailure
        if (beRetried) {
            Log.e("SPTry_Core", result.exceptionOrNull().toString())
            // After several failed attempts the stored preferences are wiped before retrying
            if (try_count > 3) {
                // The cleared file is named packageName plus nameOfSP, and clearing starts once
                // try_count reaches 4. A failure while clearing is only logged, so the retry still
                // goes ahead.
                runCatching {
                    context.getSharedPreferences(
                        context.packageName + nameOfSP,
                        Context.MODE_PRIVATE
                    ).edit().clear().apply()
                }.onFailure {
                    Log.e("SPTry_Core", it.toString())
                }
            }
        }
        val sp = result.getOrNull()

        // A successful non-null result is returned at once. Otherwise the provider is called again
        // with try_count as the next attempt number.
        return if (!beRetried && sp != null) {
            sp
        } else {
            provider.getSharedPreferences(
                context,
                nameOfSP,
                try_count,
                createRules
            )
        }

    }
}
