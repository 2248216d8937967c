/*
 * Computes a lowercase hex MD5 digest of a string and logs at debug level and returns null when
 * the platform has no MD5 algorithm.
 */
package flex.network.cache.utils

import flex.logger.FlexLogger
import flex.logger.internal.logContext
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

private const val ALGORITHM = "algorithm"
private const val ERROR = "error"

internal fun md5(s: String, logger: FlexLogger): String? {
    try { // Create MD5 Hash
        val digest = MessageDigest.getInstance("MD5")
        // Kotlin's toByteArray() encodes as UTF-8, so the same text always gives the same hash.
        val bytes = s.toByteArray()
        digest.update(bytes, 0, bytes.size)
        val messageDigest = digest.digest()
        // The width is twice the digest size, 32 for MD5, and zero-padding keeps leading zeros
        // that BigInteger would drop.
        return String.format("%0" + (messageDigest.size shl 1) + "x", BigInteger(1, messageDigest))
    } catch (e: NoSuchAlgorithmException) {
        logger.debug(
            message = "Could not obtain cypher algorithm to create hash",
            context = logContext(
                ALGORITHM to "MD5",
                ERROR to e.message
            )
        )
    }
    return null
}
