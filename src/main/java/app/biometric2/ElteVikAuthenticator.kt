/*
 * Runs a suspending block and, when the keystore classifier tags its failure as
 * ProtectedMaterialLocked, escalates in steps: a retry under a lock shared by all instances, then
 * an authentication prompt chosen from device availability, then a final attempt.
 * runWithAuthentication, withMutex and promptWithAvailability each pass the next step as the
 * fallback to recoverOrRethrow, so the block can run up to three times. Any other failure stops
 * the chain: fatal categories are mapped by the classifier, and the rest are reported to
 * analytics, logged and rethrown. Prompt successes and failures are also tracked through the
 * shared analytics instance.
 */
package app.biometric2

import android.app.KeyguardManager
import android.os.Build
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricManager.Authenticators.DEVICE_CREDENTIAL
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import analytics.Analytics
import app.credential.DeviceCredentialAuthenticator
import app.error2.BiometricError
import app.error2.TypedError
import events.AnalyticsEvent
import app.keystore.ErrorCategoryFatal
import app.keystore.ProtectedMaterialLocked
import app.keystore.KeystoreErrors as KeystoreErrorClassifier
import app.util.Analytics_ErrorLogger.logError
import app.policy.AuthenticatorPolicy
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

internal class ElteVikAuthenticator(
    internal val analytics: Analytics,
    private val authenticatorPolicy: AuthenticatorPolicy,
    internal val deviceCredentialAuthenticator: DeviceCredentialAuthenticator,
    private val errorClassifier: KeystoreErrorClassifier,
) {
    /**
     * The first attempt runs without the lock. Only a ProtectedMaterialLocked failure leads on to
     * withMutex, so a caller whose block succeeds never waits on the mutex.
     */
    suspend fun <T> runWithAuthentication(
        activity: FragmentActivity,
        lifecycleOwner: Lifecycle.State,
        block: suspend () -> T
    ): T {
        // Cancellation is rethrown instead of being treated as a failure.
        val result = try {
            Result.success(block())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
        return result.getOrElse { error ->
            recoverOrRethrow(error) { withMutex(activity, lifecycleOwner, block) }
        }
    }

    suspend fun <T> withMutex(
        activity: FragmentActivity,
        lifecycleOwner: Lifecycle.State,
        block: suspend () -> T
    ): T {
        // The lock covers both this retry and any prompt that follows it, so concurrent callers
        // queue. A caller that waited while another was prompted retries first, before any prompt
        // of its own.
        return mutex.withLock {
            val result = try {
                Result.success(block())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
            result.getOrElse { error ->
                recoverOrRethrow(error) { promptWithAvailability(activity, lifecycleOwner, block) }
            }
        }
    }

    /**
     * Picks a prompt from authenticatorPolicy.statusFor, then runs the block once more through
     * promptAndReport. A NoBiometricsStatus throws before any prompt is shown, and a failed
     * device-credential prompt throws before the block runs again.
     */
    suspend fun <T> promptWithAvailability(
        activity: FragmentActivity,
        lifecycleOwner: Lifecycle.State,
        block: suspend () -> T
    ): T {
        val reason = activity.getString(R.string.authenticate_offline_cta)
        val errorMessage = activity.getString(R.string.biometrics_error)
        val sdkInt = Build.VERSION.SDK_INT
        // The device state is only queried on API 28 and 29.
        val availability = if (sdkInt !in 28 until 30) {
            authenticatorPolicy.statusFor(sdkInt, false, false)
        } else {
            // Each query that throws is logged and counted as false, so a failed check lowers the
            // reported availability instead of aborting.
            val biometricAvailable = try {
                BiometricManager.from(activity).canAuthenticate(BIOMETRIC_STRONG) ==
                    BiometricManager.BIOMETRIC_SUCCESS
            } catch (e: Exception) {
                logError(analytics, e, "biometric_availability_check_failed")
                false
            }
            val deviceSecure = try {
                activity.getSystemService(KeyguardManager::class.java)?.isDeviceSecure == true
            } catch (e: Exception) {
                logError(analytics, e, "biometric_availability_check_failed")
                false
            }
            authenticatorPolicy.statusFor(sdkInt, deviceSecure, biometricAvailable)
        }
        when (availability) {
            // The prompt accepts either a strong biometric or the device credential, and no locked
            // message is passed.
            BiometricAvailableStatus -> withContext(Dispatchers.Main.immediate) {
                promptCoroutine(
                    this@ElteVikAuthenticator,
                    activity,
                    lifecycleOwner,
                    BIOMETRIC_STRONG or DEVICE_CREDENTIAL,
                    reason,
                    errorMessage,
                    null
                )
            }

            // The locked status limits the prompt to BIOMETRIC_STRONG and passes
            // sign_in_locked_message as the last argument instead of null.
            BiometricLockedStatus -> {
                val lockedMessage = activity.getString(R.string.sign_in_locked_message)
                withContext(Dispatchers.Main.immediate) {
                    promptCoroutine(
                    this@ElteVikAuthenticator,
                        activity,
                        lifecycleOwner,
                        BIOMETRIC_STRONG,
                        reason,
                        errorMessage,
                        lockedMessage
                    )
                }
            }

            // This path goes through deviceCredentialAuthenticator rather than promptCoroutine,
            // and it is not switched to the main dispatcher here.
            DeviceCredentialStatus -> awaitPromptResult(
                activity,
                lifecycleOwner,
                reason,
                errorMessage
            )

            NoBiometricsStatus -> {
                throw TypedError(
                    activity.getString(R.string.sign_in_credentials_error),
                    BiometricError.NO_BIOMETRICS,
                )
            }
        }
        // Reached only after a prompt returns. This is the block's last run, and both its success
        // and its failure are tracked.
        return promptAndReport(block)
    }

    suspend fun awaitPromptResult(
        activity: FragmentActivity,
        lifecycleOwner: Lifecycle.State,
        title: String,
        subtitle: String,
    ) {
        // 60_000 ms is one minute. withTimeoutOrNull yields null on timeout, and the elvis
        // operator turns that into a thrown TypedError of type OTHER built by createError.
        val promptResult = withTimeoutOrNull(60_000L) {
            deviceCredentialAuthenticator.authenticate(
                activity,
                lifecycleOwner,
                title,
                subtitle
            )
        } ?: throw createError(
            "Biometric prompt timed out",
            "dpop_offline_ticket_prompt_timeout",
        )

        // A failed result is tracked once through reportError and then thrown. A success simply
        // returns Unit.
        promptResult.exceptionOrNull()?.let { reportError(it) }
        promptResult.onFailure {
            throw it
        }
    }

    /**
     * It returns the error instead of throwing it, so callers can write it in a throw expression.
     * The event is tracked and the error logged before the caller throws.
     */
    internal fun createError(message: String, event: String): TypedError {
        val error = TypedError(message, BiometricError.OTHER)
        analytics.track(
            AnalyticsEvent(
                error.errorType,
                message = message,
            )
        )
        logError(analytics, error, event)
        return error
    }

    private suspend fun <T> recoverOrRethrow(
        t: Throwable,
        block: suspend () -> T
    ): T {
        // ProtectedMaterialLocked moves on to the next step, a locked retry and then a prompt. Fatal
        // errors are mapped and thrown without reporting. Any other category is reported, logged
        // and rethrown unmapped.
        when (errorClassifier.findKeystoreFailure(t)) {
            // Whatever the fallback returns or throws becomes this call's result, and nothing is
            // reported on this path.
            ProtectedMaterialLocked -> return block()
            ErrorCategoryFatal -> throw errorClassifier.toVerificationFailure(t)
            else -> Unit
        }
        reportError(t)
        logError(analytics, t, "dpop_offline_ticket_key_operation_failed")
        throw t
    }

    internal fun reportError(error: Throwable) {
        // Any throwable that is not a TypedError is tracked as OTHER, with its own message.
        val errorType = (error as? TypedError)?.errorType ?: BiometricError.OTHER
        analytics.track(
            AnalyticsEvent(
                errorType,
                message = error.message,
            )
        )
    }

    /**
     * Drops a pending prompt at most once (an observer and the prompt's end may both call this):
     * cancels it, which dismisses its fragment, and forgets its cancel signal.
     */
    internal fun clearPending(
        promptRef: AtomicReference<BiometricPrompt?>,
        cancelSignalRef: AtomicReference<*>,
        fragmentManager: FragmentManager,
    ) {
        // getAndSet swaps in null atomically, so only the first caller gets the prompt to cancel.
        // A later caller sees null and skips cancelAuthentication.
        promptRef.getAndSet(null)?.cancelAuthentication()
        @Suppress("UNCHECKED_CAST")
        (cancelSignalRef as AtomicReference<Any?>).set(null)
    }

    private suspend fun <T> promptAndReport(
        block: suspend () -> T,
    ): T {
        val result = try {
            Result.success(block())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
        return result
            .onSuccess {
                analytics.track(
                    payment.entry.AnalyticsEvent("dpop_offline_ticket_prompt_success")
                )
            }
            .getOrElse { error ->
                val mapped = errorClassifier.toVerificationFailure(error)
                val errorType = (mapped as? TypedError)?.errorType ?: BiometricError.OTHER
                analytics.track(
                    AnalyticsEvent(
                        errorType,
                        message = error.message,
                    )
                )
                logError(
                    analytics,
                    mapped,
                    "dpop_offline_ticket_prompt_exception",
                )
                throw mapped
            }
    }

    private companion object {
        /**
         * The mutex lives in the companion object, so one lock is shared by every instance of the
         * class, and only one withMutex body runs at a time.
         */
        val mutex = Mutex()
    }
}
