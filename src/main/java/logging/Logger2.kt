package logging

import android.util.Log

/**
 * The SDK's debug log: a message with named fields.
 */
interface Logger2 {
    fun d(message: String, vararg fields: Pair<String, Any?>)

    fun debug(message: String, vararg fields: Pair<String, Any?>) = d(message, *fields)

    fun log(message: String, vararg fields: Pair<String, Any?>) = d(message, *fields)

    fun warn(fields: List<Pair<String, Any?>>, message: String) = d(message, *fields.toTypedArray())

    fun logError(fields: List<Pair<String, Any?>>, message: String) = d(message, *fields.toTypedArray())

    fun debugFields(fields: List<Pair<String, Any?>>, message: String) = d(message, *fields.toTypedArray())

    /** Whether the log writes anything, so callers can skip building its fields. */
    fun isEnabled(): Boolean = true

    /** Writes to Logcat. */
    object Logcat : Logger2 {
        override fun d(message: String, vararg fields: Pair<String, Any?>) {
            Log.d("YPaySdk", if (fields.isEmpty()) message else "$message ${fields.joinToString { "${it.first}=${it.second}" }}")
        }
    }
}
