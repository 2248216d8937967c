/*
 * Holds the start and end wall-clock times in milliseconds, as filled in by measureTimings.
 */
package flex.core.velocity.common

class Timings(val startTime: Long, val endTime: Long)
