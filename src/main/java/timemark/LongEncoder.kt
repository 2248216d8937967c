package timemark

import z85.TokenEncoder

/**
 * Encodes an offline pay token's timestamp: the milliseconds since the ticket batch was issued, in
 * whole seconds, as 4 big-endian bytes in Z85 (5 characters).
 */
class LongEncoder(private val z85: TokenEncoder) {
    fun encode(value: Long): Result<String> = runCatching {
        val seconds = value / 1000
        require(seconds in 0..0xFFFFFFFFL) { "Timestamp out of range: $value" }
        z85.encode(ByteArray(4) { i -> (seconds shr (24 - 8 * i)).toByte() }).getOrThrow()
    }
}
