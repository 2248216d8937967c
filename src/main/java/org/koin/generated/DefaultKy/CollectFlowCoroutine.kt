/*
 * Wires the owner's batcher to sending: batches the batcher hands to its listener flow through
 * BatchEventFlow on the IO dispatcher, and each emitted item goes to SendRequestCoroutine until
 * collection ends.
 */
package org.koin.generated.DefaultKy

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn

class CollectFlowCoroutine(val owner: ClickstreamApi) {
    suspend operator fun invoke() {
        val batcher = owner.batcher
        // Channel-backed flow fed by the batcher's listener.
        val batchFlow = callbackFlow<List<Any>> {
            batcher.listener = BatchListener(this)
            // Unset on close so EventBatcher.flush keeps events pending instead of sending into a
            // closed channel.
            awaitClose { batcher.listener = null }
        }
        val eventBufferFlow = BatchEventFlow(batchFlow, owner).flowOn(Dispatchers.IO)
        val collector = SendRequestCoroutine(owner)
        eventBufferFlow.collect { collector(it) }
    }
}
