/*
 * Converts between hex, bytes and base64 text and hashes strings with SHA-256. decodeCached chains
 * the helpers: hex becomes bytes, those bytes are read as base64 text, and base64Decode turns that
 * text into a UTF-8 string. The result is stored in the shared cache map under the original hex.
 */
package org.koin.generated.DefaultKy

import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import kotlin.time.TimeSource

object StringCodec {

    val cache = mutableMapOf<String, String>()


    private const val BASE64_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz" + "0123456789+/"

    fun hexToBytes(hex: String): ByteArray {
        // An odd length throws IllegalStateException here. decodeCached catches it and returns "".
        check(hex.length % 2 == 0) { "Must have an even length" }

        return hex.chunked(2)
            .map {
                // Each pair is parsed as base 16 and narrowed, so "ff" gives 255 and then byte -1.
                // A non-hex pair throws NumberFormatException.
                it.toInt(16).toByte()
            }
            .toByteArray()
    }


    fun bytesToHex(bytes: ByteArray): String = bytes.joinToString(separator = "") { byteToHex(it) }


    /**
     * For a negative byte the format pads to two unsigned digits, so byte -1 yields "ff".
     */
    fun byteToHex(byte: Byte) = "%02x".format(byte)

    fun sha256Hex(input: String): String {
        val digest = MessageDigest.getInstance("SHA256")
        val hash = digest.digest(input.toByteArray(StandardCharsets.UTF_8))
        return bytesToHex(hash)

    }


    // Decodes base64 text; missing characters at the end of the input count as padding.
    fun base64Decode(src: String): String {
        // Every '=' is removed wherever it occurs. Empty input gives an empty range below and
        // returns "".
        val input = src.replace("=", "")
        val output = mutableListOf<Byte>()

        for (i in 0..input.length - 1 step 4) {
            val i0 = input.getOrElse(i) { 'A' }

            val i1 = input.getOrElse(i + 1) { 'A' }

            val i2 = input.getOrElse(i + 2) { '=' }

            val i3 = input.getOrElse(i + 3) { '=' }

            val b0 = BASE64_ALPHABET.indexOf(i0)

            val b1 = BASE64_ALPHABET.indexOf(i1)

            // A padding position yields -1. This contributes zero bits to merge and suppresses
            // that output byte. For example, "TWE" gives indices 19, 22, 4 and merge 5071104,
            // which emits only the bytes 77 and 97.
            val b2 = if (i2 == '=') {
                -1
            } else {
                BASE64_ALPHABET.indexOf(i2)
            }
            val b3 = if (i3 == '=') {
                -1
            } else {
                BASE64_ALPHABET.indexOf(i3)
            }
            val merge = (b0 shl 18) or (b1 shl 12) or ((b2.takeIf { it >= 0 } ?: 0) shl 6) or (b3.takeIf { it >= 0 } ?: 0)

            output.add(((merge shr 16) and 0xFF).toByte())
            if (b2 >= 0) output.add(((merge shr 8) and 0xFF).toByte())
            if (b3 >= 0) output.add((merge and 0xFF).toByte())

        }

        // Malformed UTF-8 sequences are replaced rather than thrown, so decoding itself does not
        // fail here.
        return output.toByteArray().toString(Charsets.UTF_8)
    }

    // Decodes a hex-encoded base64 string, caching the result; returns "" on failure.
    fun decodeCached(src: String): String {
        return runCatching {
            // A cache hit skips decoding and logging entirely.
            if (cache.containsKey(src)) {
                cache[src].orEmpty()
            } else {
                val t = TimeSource.Monotonic.markNow()

                val d = base64Decode(hexToBytes(src).decodeToString())
                SdkLogger.log(12, "DECODE_FOR_CORE", "FROM - time -" + t.elapsedNow() + " value - " + d)
                val result = base64Decode(hexToBytes(src).decodeToString())
                cache.put(src, result)

                result
            }
        }.getOrDefault("")
    }
}
