/*
 * Converts an EC public key's point to JWK coordinates: each affine coordinate becomes a fixed
 * 32-byte big-endian array, is base64url-encoded, and is returned as EcKeyPair(x, y).
 */
package dpop

import app.security.EcKeyPair
import encoding.Base64UrlEncoder
import java.math.BigInteger
import java.security.interfaces.ECPublicKey

class EcKeyJwkConverter(private val encoder: Base64UrlEncoder) {
    companion object {
        /**
         * BigInteger.toByteArray is minimal two's-complement. A coordinate with its top bit set
         * has 33 bytes with a leading zero, which is dropped. A 31-byte value gets one zero byte
         * prepended. Any other length keeps its last 32 bytes.
         */
        fun unsignedTo32Bytes(integer: BigInteger): ByteArray {
            val bytes = integer.toByteArray()
            return when {
                bytes.size == 32 -> bytes
                bytes.size == 33 && bytes[0] == 0.toByte() -> bytes.copyOfRange(1, bytes.size)
                bytes.size < 32 -> ByteArray(32 - bytes.size) + bytes
                else -> bytes.copyOfRange(bytes.size - 32, bytes.size)
            }
        }
    }

    fun toJwk(key: ECPublicKey): EcKeyPair {
        val xBytes = unsignedTo32Bytes(key.w.affineX)
        val yBytes = unsignedTo32Bytes(key.w.affineY)
        val x = encoder.encode(xBytes)
        val y = encoder.encode(yBytes)
        return EcKeyPair(x, y)
    }
}
