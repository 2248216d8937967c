/*
 * Turns the offline ticket prompt's callbacks into completion of a CompletableDeferred<Unit> that
 * only signals whether authentication passed. An error is mapped to a BiometricError, tracked with
 * its raw code and message, logged, and used to fail the deferred. Success completes the deferred
 * with Unit.
 */
package app.biometric2

import analytics.Analytics
import androidx.biometric.BiometricPrompt
import app.error2.BiometricError as BiometricErrorType
import app.error2.TypedError
import events.AnalyticsEvent
import kotlinx.coroutines.CompletableDeferred
import app.util.Analytics_ErrorLogger

/**
 * Biometric callback for the offline ticket prompt. Completes [continuation] on success and with
 * a typed error otherwise.
 */
internal class ElteVikBiometricCallback(
    private val analytics: Analytics,
    private val continuation: CompletableDeferred<Unit>
) : BiometricPrompt.AuthenticationCallback() {

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        fun isCompleted(): Boolean = continuation.isCompleted

        // This is the same mapping as in the DPoP callback: cancel, system cancel and negative
        // button all become USER_CANCELLED, and unlisted codes become OTHER.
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

        // An error that arrives after the deferred has already completed is dropped without
        // tracking or logging, so analytics record one outcome per deferred.
        if (isCompleted()) return
        val errorType = mapAuthenticationError(errorCode)
        val typedError = TypedError(errString.toString(), errorType)
        val errorDetail = AnalyticsEvent(errorType, errorCode, errString.toString())
        analytics.track(errorDetail)
        // This log tag differs from the DPoP callback's, which keeps the two prompts apart in
        // error logs.
        Analytics_ErrorLogger.logError(analytics, typedError, "dpop_offline_ticket_prompt_exception")
        continuation.completeExceptionally(typedError)
    }

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        // complete has no effect on a deferred that is already completed, so a late success cannot
        // override an earlier error.
        continuation.complete(Unit)
    }
}
