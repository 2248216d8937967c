package app.biometric2

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import app.network.retry.BiometricPromptHelper
import app.prompt.PromptInfoBuilder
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
            message = "Biometric prompt cannot be shown in the current activity state",
            errorCode = "dpop_offline_ticket_prompt_unavailable"
        )
    }

    val authenticationJob = CompletableDeferred<Result<Unit>>()
    val analytics = authenticator.analytics
    val prompt =
        BiometricPromptHelper(
            activity = activity,
            executor = ContextCompat.getMainExecutor(activity),
            callback =
            ElteVikBiometricCallback(
                analytics = analytics,
                authenticationJob = authenticationJob
            )
        )
    val result =
        try {
            prompt.authenticate(
                promptInfo =
                PromptInfoBuilder()
                    .apply {
                        this.promptId = promptId
                        this.title = title
                        this.subtitle = subtitle
                        // The hint is left at the builder's default when it is null.
                        hint?.let { this.hint = it }
                        deviceCredentialAllowed = false
                    }
                    .build()
            )
            Result.success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    // A failure to show the prompt is reported and logged before getOrThrow below rethrows it.
    result.exceptionOrNull()?.let { e ->
        authenticator.reportError(e)
        Analytics_ErrorLogger.logError(
            analytics,
            e,
            "biometric_availability_check_failed"
        )
    }

    result.getOrThrow()

    try {
        val promptResult =
            withTimeoutOrNull(60_000L) {
                authenticationJob.await()
            }
                ?: throw authenticator.createError(
                    message = "Biometric prompt timed out",
                    errorCode = "dpop_offline_ticket_prompt_timeout"
                )

        // Rethrows a failed authentication outcome.
        promptResult.getOrThrow()
    } finally {
        authenticationJob.cancel()
        prompt.cancelAuthentication()
    }
}
