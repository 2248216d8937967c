/*
 * Represents an instant as a Duration since the epoch; adding or subtracting a Duration yields a
 * new TimePoint, subtracting two TimePoints yields a Duration, and ordering follows the underlying
 * Duration. The companion builds instants from a count of days, hours, minutes, seconds or
 * milliseconds since the epoch, and now() reads the wall clock in milliseconds.
 */
package ru.alneria.sdk

import java.util.Calendar

@Immutable
public data class TimePoint(public val timeFromEpoch: Duration) : Comparable<TimePoint> {
    private val value: Long
        get() = timeFromEpoch.value

    private constructor(value: Long) : this(Duration(value))

    public operator fun minus(duration: Duration): TimePoint =
        TimePoint(timeFromEpoch - duration)

    public operator fun plus(duration: Duration): TimePoint =
        TimePoint(timeFromEpoch + duration)

    public override fun compareTo(other: TimePoint): Int =
        timeFromEpoch.compareTo(other.timeFromEpoch)

    /**
     * For example, ofEpochSeconds(5) minus ofEpochSeconds(2) yields the Duration of three seconds.
     */
    public operator fun minus(other: TimePoint): Duration =
        timeFromEpoch - other.timeFromEpoch

    /**
     * Replaces the data-class form, which would also print the property name.
     */
    override fun toString(): String = "TimePoint($timeFromEpoch)"

    public companion object {
        /**
         * The point in time of the epoch.
         */
        @JvmField
        public val EPOCH: TimePoint = TimePoint(Duration.ZERO)

        /**
         * The maximum possible value for this type. Satisfies `other <= INFINITY` for every other `TimePoint`.
         */
        @JvmField
        public val INFINITY: TimePoint = ofEpochMilliseconds(Long.MAX_VALUE)

        /**
         * Get the current point in time.
         */
        @JvmStatic
        public fun now(): TimePoint =
            TimePoint(Duration(Calendar.getInstance().timeInMillis))

        @JvmStatic
        public fun ofEpochDays(days: Long): TimePoint = TimePoint(days.days)

        @JvmStatic
        public fun ofEpochHours(hours: Long): TimePoint = TimePoint(hours.hours)

        @JvmStatic
        public fun ofEpochMilliseconds(milliseconds: Long): TimePoint =
            TimePoint(milliseconds.milliseconds)

        @JvmStatic
        public fun ofEpochMinutes(minutes: Long): TimePoint = TimePoint(minutes.minutes)

        @JvmStatic
        public fun ofEpochSeconds(seconds: Long): TimePoint = TimePoint(seconds.seconds)
    }
}
