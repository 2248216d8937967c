package logging

import android.util.Log

/**
 * The SDK's debug log: a message with named fields.
 */
interface Logger2 {
    fun d(message: String, vararg fields: Pair<String, Any?>)

    /** Writes to Logcat. */
    object Logcat : Logger2 {
        override fun d(message: String, vararg fields: Pair<String, Any?>) {
            Log.d("YPaySdk", if (fields.isEmpty()) message else "$message ${fields.joinToString { "${it.first}=${it.second}" }}")
        }
    }
}
