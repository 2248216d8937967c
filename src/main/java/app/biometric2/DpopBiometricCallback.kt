/*
 * Turns BiometricPrompt's callbacks into a CompletableDeferred that carries a DPoP signature. On
 * an error, the prompt code is mapped to a BiometricError, tracked, logged, and used to fail the
 * deferred. On success, the supplied signing function runs and its bytes complete the deferred.
 * Any exception thrown while signing is classified, tracked and logged before it fails the
 * deferred.
 */
package app.biometric2

import analytics.Analytics
import androidx.biometric.BiometricPrompt
import app.error2.BiometricError as BiometricErrorType
import app.error2.TypedError
import events.AnalyticsEvent
import app.keystore.KeystoreErrors
import kotlinx.coroutines.CompletableDeferred
import app.util.Analytics_ErrorLogger

/**
 * Biometric callback for DPoP signing. Runs [sign] once authentication succeeds and completes
 * [continuation] with its bytes, or with a classified error otherwise.
 */
internal class DpopBiometricCallback(
    private val analytics: Analytics,
    private val continuation: CompletableDeferred<ByteArray>,
    private val errorClassifier: KeystoreErrors,
    private val sign: () -> ByteArray
) : BiometricPrompt.AuthenticationCallback() {

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        // Three codes fold into USER_CANCELLED: the user's own cancel, a system cancel and the
        // negative button. For example, ERROR_NEGATIVE_BUTTON yields USER_CANCELLED, and any code
        // not listed falls to OTHER.
        fun mapAuthenticationError(errCode: Int): BiometricErrorType = when (errCode) {
            BiometricPrompt.ERROR_HW_UNAVAILABLE -> BiometricErrorType.HARDWARE_UNAVAILABLE
            BiometricPrompt.ERROR_USER_CANCELED -> BiometricErrorType.USER_CANCELLED
            BiometricPrompt.ERROR_CANCELED -> BiometricErrorType.USER_CANCELLED
            BiometricPrompt.ERROR_NEGATIVE_BUTTON -> BiometricErrorType.USER_CANCELLED
            BiometricPrompt.ERROR_LOCKOUT -> BiometricErrorType.LOCKOUT
            BiometricPrompt.ERROR_LOCKOUT_PERMANENT -> BiometricErrorType.LOCKOUT_PERMANENT
            BiometricPrompt.ERROR_NO_BIOMETRICS -> BiometricErrorType.NO_BIOMETRICS
            BiometricPrompt.ERROR_HW_NOT_PRESENT -> BiometricErrorType.NO_HARDWARE
            else -> BiometricErrorType.OTHER
        }

        val errorType = mapAuthenticationError(errorCode)
        val typedError = TypedError(errString.toString(), errorType)
        // The event keeps the raw errorCode and message next to the mapped type, so different
        // codes that share a type can still be told apart in analytics.
        val errorDetail = AnalyticsEvent(errorType, errorCode, errString.toString())
        analytics.track(errorDetail)
        Analytics_ErrorLogger.logError(analytics, typedError, "dpop_biometric_prompt_exception")
        continuation.completeExceptionally(typedError)
    }

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        try {
            // Signing runs only inside the success callback, after the user has authenticated. If
            // sign throws, a successful authentication still ends in a failed deferred.
            val signature = sign()
            val successEvent = payment.entry.AnalyticsEvent("dpop_biometric_prompt_success")
            analytics.track(successEvent)
            continuation.complete(signature)
        } catch (e: Exception) {
            val typedError = errorClassifier.toVerificationFailure(e)
            // If the classifier returns something other than a TypedError, the event is recorded
            // as OTHER. No prompt error code exists on this path, so the event gets null instead.
            val errorType = (typedError as? TypedError)?.errorType ?: BiometricErrorType.OTHER
            val errorDetail = AnalyticsEvent(errorType, null, e.message)
            analytics.track(errorDetail)
            Analytics_ErrorLogger.logError(analytics, typedError, "dpop_biometric_prompt_exception")
            continuation.completeExceptionally(typedError)
        }
    }
}
