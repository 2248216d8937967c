/*
 * logLazy and logError do nothing. warn and info write to Android's Log only when enabled is true,
 * and enabled defaults to false.
 */
package org.koin.generated.DefaultKy

import android.util.Log

object Logger2 {

    fun logLazy(message: () -> String) {}

    fun logError(tag: String, message: String, throwable: Throwable? = null) {}

    fun warn(enabled: Boolean = false, tag: String, message: String) {
        if (!enabled) return

        Log.w(tag, message)
    }

    fun info(enabled: Boolean = false, tag: String, message: String) {
        if (!enabled) return

        Log.i(tag, message)
    }
}
