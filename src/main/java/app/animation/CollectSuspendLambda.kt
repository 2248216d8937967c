/*
 * Drains the channel until it closes, launching one EventEmitter child coroutine for each handled
 * element with the same companion and two states.
 */
package app.animation

import androidx.compose.runtime.Y_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class CollectSuspendLambda(
    val channel: Channel<Any?>,
    val enterCompanion: EnterCompanion,
    val firstState: Y_2,
    val secondState: Y_2
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        for (received in channel) {
            // Skip ahead to the newest pending element if one is already queued
            val latest = channel.tryReceive().getOrNull() ?: received
            // launch does not suspend, so emitters run concurrently while the loop keeps
            // receiving.
            scope.launch(block = EventEmitter(latest, enterCompanion, firstState, secondState))
        }
    }
}
