package app.keystore

import android.os.Build
import android.security.KeyStoreException
import android.security.keystore.KeyExpiredException
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.UserNotAuthenticatedException
import app.error2.BiometricError
import app.error2.TypedError
import java.security.InvalidKeyException
import java.security.SignatureException

/**
 * Recognizes Keystore failure patterns in a throwable's cause chain.
 */
object KeystoreErrors {

    /**
     * Captures a possibly negative integer, e.g. "internal Keystore code: -30" yields group "-30".
     */
    val INTERNAL_ERROR_CODE_PATTERN = Regex("internal Keystore code:\\s*(-?\\d+)")

    /**
     * Walks the [Throwable.cause] chain of [e]:
     * - [ErrorCategoryFatal] when any cause is a [KeyStoreException] with numeric error code `-30` (API 33+), or its
     *   message carries internal Keystore code `-30` or "Signature/MAC verification failed".
     * - null when any cause is a [KeyPermanentlyInvalidatedException] or a [KeyExpiredException].
     * - [ProtectedMaterialLocked] when any cause is a [UserNotAuthenticatedException], [InvalidKeyException] or
     *   [SignatureException].
     *
     * Returns null when no pattern matched.
     */
    fun findKeystoreFailure(e: Throwable): ErrorCategory? {
        // The chain starts with e itself and is kept as a list because it is scanned up to four
        // times.
        val causes = generateSequence(e) { it.cause }.toList()
        for (throwable in causes) {
            // getNumericErrorCode exists only from API 33, so older versions rely on the message
            // text alone.
            val isFatal =
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                        throwable is KeyStoreException &&
                        throwable.getNumericErrorCode() == -30) ||
                        // Otherwise look for the error code or the verification failure text in the message.
                        throwable.message.orEmpty().let { msg ->
                            INTERNAL_ERROR_CODE_PATTERN.find(msg)?.groupValues?.get(1)?.toIntOrNull()?.let { code ->
                                code == -30
                            } == true || msg.contains("Signature/MAC verification failed")
                        }
            // The whole chain is checked for fatal causes first, so a fatal cause outranks an
            // invalidated key found anywhere.
            if (isFatal) return ErrorCategoryFatal
        }
        // Invalidated keys are left unclassified.
        if (causes.any { it is KeyPermanentlyInvalidatedException }) return null
        if (causes.any { it is KeyExpiredException }) return null
        // Reached only when no cause is fatal, a KeyPermanentlyInvalidatedException or a
        // KeyExpiredException.
        for (throwable in causes) {
            if (throwable is UserNotAuthenticatedException ||
                throwable is InvalidKeyException ||
                throwable is SignatureException
            ) {
                return ProtectedMaterialLocked
            }
        }
        return null
    }

    /**
     * If [e] is classified as [ErrorCategoryFatal], returns a [TypedError] with [BiometricError.VERIFICATION_FAILED]
     * caused by [e]. Otherwise returns [e] unchanged.
     */
    fun toVerificationFailure(e: Throwable): Throwable {
        // Only the fatal category is wrapped; ProtectedMaterialLocked and unmatched errors return
        // e as is.
        if (findKeystoreFailure(e) == ErrorCategoryFatal) {
            return TypedError(
                errorMessage = e.message.orEmpty(),
                errorType = BiometricError.VERIFICATION_FAILED,
            ).apply { initCause(e) }
        }
        return e
    }
}
