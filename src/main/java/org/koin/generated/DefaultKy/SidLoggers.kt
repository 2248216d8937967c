/*
 * Supplies two OkHttp logging interceptors at BASIC level, one for analytic traffic and one for
 * network traffic, each sending lines to Logger2 under its own tag.
 */
package org.koin.generated.DefaultKy

import android.util.Log
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.logging.HttpLoggingInterceptor.Level as LogLevel

class SidLoggers {
    @JvmField
    val analyticLogger = HttpLoggingInterceptor { message -> logAnalytic(message) }.apply { level = LogLevel.BASIC }

    @JvmField
    val networkLogger = HttpLoggingInterceptor { message -> logNetwork(message) }.apply { level = LogLevel.BASIC }

    companion object {
        private const val SID_ANALYTIC_LOGGER_CORE = "SID_ANALYTIC_LOGGER_CORE"
        private const val SID_NETWORK_LOGGER_CORE = "SID_NETWORK_LOGGER_CORE"

        @JvmStatic
        fun logNetwork(message: String) {
            // If Logger2.info throws an Exception, the message is still written to Logcat as an
            // error under the same tag; other Throwables propagate.
            try {
                Logger2.info(tag = SID_NETWORK_LOGGER_CORE, message = message)
            } catch (e: Exception) {
                Log.e(SID_NETWORK_LOGGER_CORE, message)
            }
        }

        @JvmStatic
        fun logAnalytic(message: String) {
            // Uses the same fallback as logNetwork, with the analytic tag.
            try {
                Logger2.info(tag = SID_ANALYTIC_LOGGER_CORE, message = message)
            } catch (e: Exception) {
                Log.e(SID_ANALYTIC_LOGGER_CORE, message)
            }
        }
    }
}
