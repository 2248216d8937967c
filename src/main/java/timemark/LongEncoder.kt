package timemark

import z85.TokenEncoder

/**
 * Encodes an offline pay token's time mark: the minutes since the ticket batch was issued (the
 * milliseconds given, in whole minutes), halved, as two Z85 digits, as
 * `app.lifecycle.LongEncoder.timemarkFromMinutes` does; more than 7224 (85 * 85 - 1) fails.
 */
class LongEncoder(private val z85: TokenEncoder) {
    fun encode(value: Long): Result<String> = runCatching {
        val minutes = value / 60_000
        require(minutes >= 0) { "minutesSinceGeneration must be non-negative" }
        val mark = minutes / 2
        require(mark <= 7224) { "timemark value $mark out of range 0..7224" }
        // The last two of the 4-byte value's five Z85 digits are mark / 85 and mark % 85.
        z85.encode(ByteArray(4) { i -> (mark shr (24 - 8 * i)).toByte() }).getOrThrow().takeLast(2)
    }
}
