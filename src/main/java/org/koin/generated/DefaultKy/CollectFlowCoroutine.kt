package org.koin.generated.DefaultKy

import Uh.i_2

import gp.L_2

import ip.a_2

import flow.N_2
import flow.c_2

import kotlin.coroutines.EmptyCoroutineContext

import kp.w_2

class CollectFlowCoroutine(val owner: ClickstreamOwner) {
    suspend operator fun invoke() {
        val batcher = owner.batcher
        // Channel-backed flow fed by the batcher's listener.
        val batchFlow = c_2(BatchChannelProducer(batcher, null), EmptyCoroutineContext, -2, a_2.SUSPEND)
        // Each item emitted here is handed to SendRequestCoroutine.
        val eventBufferFlow = N_2.l(BatchEventFlow(batchFlow, owner), L_2.b)
        val collector = SendRequestCoroutine(owner)
        // Suspends for as long as the flow is collected.
        eventBufferFlow.collect(i_2(w_2.a, collector))
    }
}
