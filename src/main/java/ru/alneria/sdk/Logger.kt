/*
 * Writes log lines to Android logcat and, optionally, to a custom sink, and each target has its
 * own minimum level taken from LogOptions. init must be called before any logging, because options
 * is lateinit and write reads it. Each message is prefixed with a level letter and a UTC
 * timestamp. The v, i, w and e helpers route to write with a fixed level.
 */
package ru.alneria.sdk

import android.util.Log
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import ru.alneria.sdk.platform.LogLevel
import ru.alneria.sdk.platform.LogMessage
import ru.alneria.sdk.platform.LogOptions

internal object Logger {
    private const val TAG = "dgis"

    private lateinit var options: LogOptions

    private val dateFormatter: SimpleDateFormat = SimpleDateFormat(
        "yyyy-MM-dd HH:mm:ss",
        Locale.US
    ).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    fun init(options: LogOptions) {
        // No custom sink specified, disable it
        if (options.customSink == null) {
            this.options = options.copy(customLevel = LogLevel.OFF)
        } else {
            this.options = options
        }
    }

    private fun write(level: LogLevel, message: String) {
        // A target accepts a message when the message level's value is at least the target's
        // threshold value.
        val logToSystem = level.value >= options.systemLevel.value
        val logToCustomSink = level.value >= options.customLevel.value

        // Returning early avoids formatting a timestamp for a message that no target will accept.
        if (!logToSystem && !logToCustomSink) return

        val streamName = "Unknown"
        // SimpleDateFormat is not thread-safe, so the shared formatter is locked for each format
        // call.
        val timestamp = synchronized(dateFormatter) { dateFormatter.format(Calendar.getInstance().time) }
        // For example, a WARNING becomes "W <yyyy-MM-dd HH:mm:ss> UTC: message".
        val kMessage = "${level.toChar()} $timestamp UTC: $message"

        if (logToSystem) {
            Log.println(level.toAndroid(), TAG, kMessage)
        }

        if (logToCustomSink) {
            // The sink receives the fully formatted text, the fixed stream name "Unknown" and 0 as
            // the last argument.
            options.customSink?.write(LogMessage(level, kMessage, streamName, 0))
        }
    }

    fun v(message: String) = write(LogLevel.VERBOSE, message)
    fun i(message: String) = write(LogLevel.INFO, message)
    fun w(message: String) = write(LogLevel.WARNING, message)
    /**
     * The throwable is appended using its toString, so no stack trace is included.
     */
    fun w(message: String, error: Throwable) = write(LogLevel.WARNING, "$message: $error")
    fun e(message: String) = write(LogLevel.ERROR, message)
    fun e(message: String, error: Throwable) = write(LogLevel.ERROR, "$message: $error")
}
