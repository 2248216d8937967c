package encoding

import android.util.Base64

/** Unpadded base64url, and the DER pieces an ES256 signature is cut from. */
class Base64UrlEncoder {
    fun encode(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)

    /** The DER length at [index] and the index just after it (short and long forms). */
    fun readDerLength(bytes: ByteArray, index: Int): Pair<Int, Int> {
        val first = bytes[index].toInt() and 0xFF
        if (first < 0x80) return first to index + 1
        val count = first and 0x7F
        var length = 0
        for (i in 1..count) length = (length shl 8) or (bytes[index + i].toInt() and 0xFF)
        return length to index + 1 + count
    }

    /** A DER integer as exactly 32 big-endian bytes. */
    fun trimTo32Bytes(bytes: ByteArray): ByteArray = when {
        bytes.size == 32 -> bytes
        bytes.size > 32 -> bytes.copyOfRange(bytes.size - 32, bytes.size)
        else -> ByteArray(32 - bytes.size) + bytes
    }
}
