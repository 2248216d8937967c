package gestures

import gestures.I_2
import ip.e_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Receives the next value from [channel] while a [frameLoopWatcher] runs in [scope]. The watcher
 * is cancelled once the value has arrived or receiving failed.
 */
internal suspend fun scopedDragAwaiter(scope: CoroutineScope, channel: e_2<*>): I_2 {
    val idleTracker = scope.launch { frameLoopWatcher(this) }

    // The watcher is cancelled on success and on any failure, cancellation included, so it never
    // outlives the receive.
    return try {
        (channel.l() as I_2).also { idleTracker.cancel() }
    } catch (t: Throwable) {
        idleTracker.cancel()
        throw t
    }
}
