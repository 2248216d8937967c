/*
 * Holds an event's vibration waveform and its timings for devices without amplitude control.
 */
package sdk.haptics

data class HapticPattern(
    val amplitudes: IntArray,
    val timings: LongArray,
    val fallbackTimings: LongArray
)
