package ru.alneria.sdk.platform

/**
 * Where the SDK's log goes: the system log from systemLevel on, and customSink from customLevel on.
 */
data class LogOptions(
    val systemLevel: LogLevel,
    val customLevel: LogLevel = LogLevel.OFF,
    val customSink: LogSink? = null,
)

fun interface LogSink {
    fun write(message: LogMessage)
}
