/*
 * Encodes byte arrays as Z85 text, five characters for every four bytes.
 */
package z85

/** Z85 (ZeroMQ base85) encoding of byte strings whose length is a multiple of 4. */
class TokenEncoder {
    /**
     * Errors, including the size check, return as Result.failure instead of being thrown: 6 bytes
     * fails, 8 bytes gives 10 characters.
     */
    fun encode(bytes: ByteArray): Result<String> = runCatching {
        require(bytes.size % 4 == 0) { "Z85 needs a multiple of 4 bytes, got ${bytes.size}" }
        val out = StringBuilder(bytes.size / 4 * 5)
        for (i in bytes.indices step 4) {
            var value = 0L
            // The 0xFF mask turns a signed byte into 0..255, and the Long holds the big-endian
            // value up to 4294967295 without overflowing.
            for (j in 0 until 4) value = (value shl 8) or (bytes[i + j].toLong() and 0xFF)
            val chunk = CharArray(5)
            // Digits fill from the right, the most significant first; 85^5 exceeds 2^32, so five
            // digits are enough.
            for (k in 4 downTo 0) {
                chunk[k] = ALPHABET[(value % 85).toInt()]
                value /= 85
            }
            out.append(chunk)
        }
        out.toString()
    }

    private companion object {
        const val ALPHABET = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ.-:+=^!/*?&<>()[]{}@%\$#"
    }
}
