/*
 * A comparable value type over a millisecond count, with arithmetic operators, unit views and
 * factories. TimeUnit conversions truncate toward zero, while scaling by a Double rounds to the
 * nearest millisecond.
 */
package ru.alneria.sdk

import java.util.concurrent.TimeUnit
import kotlin.math.absoluteValue
import kotlin.math.roundToLong

data class Duration(internal val value: Long): Comparable<Duration> {

    operator fun plus(other: Duration): Duration = Duration(value + other.value)

    operator fun minus(other: Duration): Duration = Duration(value - other.value)

    operator fun unaryMinus(): Duration = Duration(-value)

    operator fun times(scale: Int): Duration = Duration(value * scale)

    /**
     * roundToLong rounds halves up, so 3 ms times 0.5, which is 1.5, gives 2 ms.
     */
    operator fun times(scale: Double): Duration = Duration((value * scale).roundToLong())

    /**
     * Integer division truncates toward zero, so 5 ms divided by 2 gives 2 ms.
     */
    operator fun div(scale: Int): Duration = Duration(value / scale)

    operator fun div(scale: Double): Duration = Duration((value / scale).roundToLong())

    /**
     * Whole days only: 36 hours' worth of milliseconds gives 1.
     */
    val inDays: Long
        get() = TimeUnit.MILLISECONDS.toDays(value)

    val inHours: Long
        get() = TimeUnit.MILLISECONDS.toHours(value)

    val inMilliseconds: Long
        get() = value

    val inMinutes: Long
        get() = TimeUnit.MILLISECONDS.toMinutes(value)

    val inSeconds: Long
        get() = TimeUnit.MILLISECONDS.toSeconds(value)

    override fun toString(): String {
        // Peels off hours, minutes, seconds and millis from the absolute value by subtracting each
        // larger part; hours are not capped at 24. Example: 3 723 045 ms gives 1 h, 2 min, 3 s, 45
        // ms.
        val hours = value.absoluteValue.milliseconds.inHours
        val minutes = (value.absoluteValue.milliseconds - hours.hours).inMinutes
        val seconds = (value.absoluteValue.milliseconds - hours.hours - minutes.minutes).inSeconds
        val millis = (value.absoluteValue.milliseconds - hours.hours - minutes.minutes - seconds.seconds).inMilliseconds

        return StringBuilder().apply {
            // The example prints 01:02:03. The .045 suffix is added only for nonzero millis, and
            // the sign is inserted last, so -3 723 045 ms prints -01:02:03.045.
            append(String.format("%02d:%02d:%02d", hours, minutes, seconds))

            if (millis != 0L) {
                append(String.format(".%03d", millis))
            }

            if (value < 0) {
                insert(0, '-')
            }
        }.toString()
    }

    override fun compareTo(other: Duration): Int = value.compareTo(other.value)

    companion object {
        @JvmField
        val ZERO: Duration = Duration(0)

        @JvmStatic
        fun ofDays(days: Long): Duration = Duration(TimeUnit.DAYS.toMillis(days))

        @JvmStatic
        fun ofHours(hours: Long): Duration = Duration(TimeUnit.HOURS.toMillis(hours))

        @JvmStatic
        fun ofMilliseconds(milliseconds: Long): Duration = Duration(milliseconds)

        @JvmStatic
        fun ofMinutes(minutes: Long): Duration = Duration(TimeUnit.MINUTES.toMillis(minutes))

        @JvmStatic
        fun ofSeconds(seconds: Long): Duration = Duration(TimeUnit.SECONDS.toMillis(seconds))
    }
}
