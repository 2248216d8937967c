/*
 * Runs the device-credential authenticator once and returns its outcome as a Result, so failures
 * come back as values while coroutine cancellation still propagates.
 */
package app.biometric2

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import java.util.concurrent.CancellationException

internal suspend fun availabilityCheck(
    authenticator: ElteVikAuthenticator,
    activity: FragmentActivity,
    minState: Lifecycle.State,
    title: String,
    subtitle: String
): Result<Unit> =
    try {
        authenticator.deviceCredentialAuthenticator.authenticate(
            activity = activity,
            minState = minState,
            title = title,
            subtitle = subtitle
        ).getOrThrow()
        Result.success(Unit)
    } catch (e: CancellationException) {
        // Rethrown so that cancelling the caller's coroutine is not reported as a failed check.
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
