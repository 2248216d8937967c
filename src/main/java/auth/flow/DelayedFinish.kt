/*
 * Waits three seconds, then finishes the view model; cancelling the job during the wait skips
 * finish.
 */
package auth.flow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class DelayedFinish(private val viewModel: AuthSessionViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(3000L)
        viewModel.finish()
    }
}
