/*
 * Shows a biometric prompt and suspends until its callback completes a deferred. It fails if the
 * activity cannot host the prompt, if showing the prompt throws, or if no outcome arrives within
 * sixty seconds. Errors from showing the prompt are reported and logged, then rethrown. Once the
 * wait starts, every exit cancels the deferred and dismisses the prompt.
 */
package app.biometric2

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import app.util.Analytics_ErrorLogger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.CancellationException

internal suspend fun promptCoroutine(
    authenticator: ElteVikAuthenticator,
    activity: FragmentActivity,
    minState: Lifecycle.State,
    promptId: Int,
    title: String,
    subtitle: String,
    hint: String?
) {
    // The prompt needs an activity in at least minState whose state has not been saved yet.
    if (!activity.lifecycle.currentState.isAtLeast(minState) ||
        activity.supportFragmentManager.isStateSaved
    ) {
        throw authenticator.createError(
            "Biometric prompt cannot be shown in the current activity state",
            "dpop_offline_ticket_prompt_unavailable"
        )
    }

    // Links the callback-based prompt to this coroutine: the callback gets this deferred and the
    // wait below awaits it.
    val authenticationJob = CompletableDeferred<Unit>()
    val analytics = authenticator.analytics
    val prompt =
        BiometricPrompt(
            activity,
            ContextCompat.getMainExecutor(activity),
            ElteVikBiometricCallback(analytics, authenticationJob),
        )
    val result =
        try {
            prompt.authenticate(
                BiometricPrompt.PromptInfo.Builder()
                    .apply {
                        // promptId is used as the allowed-authenticators bit mask and is tested
                        // for DEVICE_CREDENTIAL below.
                        setAllowedAuthenticators(promptId)
                        setTitle(title)
                        setSubtitle(subtitle)
                        hint?.let { setDescription(it) }
                        // A prompt without the device credential needs its cancel button.
                        if (promptId and BiometricManager.Authenticators.DEVICE_CREDENTIAL == 0) {
                            setNegativeButtonText(activity.getString(R.string.cancel_action))
                        }
                    }
                    .build()
            )
            Result.success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    // Only a failure while showing the prompt is handled here, because authentication outcomes
    // arrive later through the deferred.
    result.exceptionOrNull()?.let { e ->
        authenticator.reportError(e)
        Analytics_ErrorLogger.logError(
            analytics,
            e,
            "biometric_availability_check_failed"
        )
    }

    // Rethrows that logged failure to the caller. On success, execution goes on to the wait.
    result.getOrThrow()

    // withTimeoutOrNull returns null after 60,000 ms with no outcome, and that null becomes the
    // timeout error.
    try {
        // A failed authentication outcome is rethrown by await.
        withTimeoutOrNull(60_000L) {
            authenticationJob.await()
        }
            ?: throw authenticator.createError(
                "Biometric prompt timed out",
                "dpop_offline_ticket_prompt_timeout"
            )
    } finally {
        // After a timeout or caller cancellation, this stops a late callback from completing the
        // deferred, and the prompt is dismissed.
        authenticationJob.cancel()
        prompt.cancelAuthentication()
    }
}
