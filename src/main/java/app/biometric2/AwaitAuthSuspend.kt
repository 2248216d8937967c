package app.biometric2

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred

/**
 * Waits for this authentication to complete, returning [Result.success] afterwards or
 * [Result.failure] if it failed with anything other than cancellation.
 */
suspend fun CompletableDeferred<*>.awaitAuth(): Result<Unit> =
    try {
        await()
        Result.success(Unit)
    } catch (e: CancellationException) {
        // Re-throw to preserve coroutine cancellation semantics
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
