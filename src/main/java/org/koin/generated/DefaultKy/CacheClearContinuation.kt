package org.koin.generated.DefaultKy

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

object CacheClearContinuation {
    suspend fun run(x: ProducerScope<*>, y: EventBatcher) {
        y.listener = CacheClearTicketsHandler(x)
        // The listener stays registered until the channel is closed
        x.awaitClose { clearTry(y) }
    }
    
    /**
     * Detaching the listener stops events reaching a producer whose channel is closed.
     */
    fun clearTry(x: EventBatcher) {
        x.listener = null
    }
}
