/*
 * Log severities ordered by numeric value, from VERBOSE 0 to OFF 5.
 */
package ru.alneria.sdk.platform

enum class LogLevel(val value: Int) {
    VERBOSE(0),
    INFO(1),
    WARNING(2),
    ERROR(3),
    FATAL(4),
    OFF(5);

    companion object
}
