/*
 * Shows a BiometricPrompt that allows only the device credential, then suspends until the prompt's
 * callback completes a deferred, and returns that outcome as a Result.
 */
package app.credential

import analytics.Analytics
import androidx.biometric.BiometricManager.Authenticators.DEVICE_CREDENTIAL
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import app.biometric2.ElteVikBiometricCallback
import kotlinx.coroutines.CompletableDeferred

/**
 * Asks the user for the device credential (PIN, pattern, password) once the activity has reached
 * [minState]; the result tells whether the user confirmed.
 */
class DeviceCredentialAuthenticator(private val analytics: Analytics) {
    suspend fun authenticate(
        activity: FragmentActivity,
        minState: Lifecycle.State,
        title: String,
        subtitle: String,
    ): Result<Unit> {
        // This check comes before the prompt is built, so an activity below minState fails at once
        // and nothing is shown.
        if (!activity.lifecycle.currentState.isAtLeast(minState)) {
            return Result.failure(IllegalStateException("Activity is not ready for the credential prompt"))
        }
        // The callback gets this deferred, and awaiting it is how the prompt's outcome reaches the
        // caller.
        val done = CompletableDeferred<Unit>()
        // The prompt's callbacks run on the activity's main executor.
        val prompt = BiometricPrompt(activity, ContextCompat.getMainExecutor(activity), ElteVikBiometricCallback(analytics, done))
        prompt.authenticate(
            BiometricPrompt.PromptInfo.Builder()
                .setTitle(title)
                .setSubtitle(subtitle)
                .setAllowedAuthenticators(DEVICE_CREDENTIAL)
                .build(),
        )
        // If the deferred completes exceptionally, await throws, and runCatching turns that into a
        // failed Result.
        return runCatching { done.await() }
    }
}
