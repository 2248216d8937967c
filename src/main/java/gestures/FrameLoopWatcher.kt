package gestures

import f0.Z_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive

/**
 * Keeps handing a frame callback to the clock of the current coroutine context for as long as
 * [scope] is active.
 */
internal suspend fun frameLoopWatcher(scope: CoroutineScope) {
    // Checks scope's context rather than the caller's, so cancelling scope ends the loop.
    while (scope.coroutineContext.isActive)
        androidx.compose.runtime.x_2.n(currentCoroutineContext()).D(Z_2(11))
}
