/*
 * Converts LogLevel into Android log priorities and into the one-letter prefixes that Logger
 * writes. FATAL and OFF both map to Log.ERROR, and OFF prints as '-'.
 */
@file:JvmName("LoggerKt")

package ru.alneria.sdk

import android.util.Log
import ru.alneria.sdk.platform.LogLevel

internal fun LogLevel.toAndroid(): Int = when (this) {
    LogLevel.VERBOSE -> Log.VERBOSE
    LogLevel.INFO -> Log.INFO
    LogLevel.WARNING -> Log.WARN
    LogLevel.ERROR -> Log.ERROR
    LogLevel.FATAL -> Log.ERROR
    LogLevel.OFF -> Log.ERROR
}

internal fun LogLevel.toChar(): Char = when (this) {
    LogLevel.VERBOSE -> 'V'
    LogLevel.INFO -> 'I'
    LogLevel.WARNING -> 'W'
    LogLevel.ERROR -> 'E'
    LogLevel.FATAL -> 'F'
    LogLevel.OFF -> '-'
}
