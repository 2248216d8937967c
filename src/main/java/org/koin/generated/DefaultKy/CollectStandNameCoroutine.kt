/*
 * Suspend body that collects standFlow from the general RAM storage in SidGlobalState into
 * StandNameCollector. label records where to resume. State 0 starts the collection and returns
 * early when collect yields the suspended value. State 1 is the resumption. Both paths that do not
 * suspend end by throwing N_2(0).
 */
package org.koin.generated.DefaultKy

import kotlin.coroutines.Continuation
import Ao.N_2
import Bn.a_2
import Cn.j_2
import kotlin.jvm.functions.Function2
import O6.p7_2
import flow.g_2

class CollectStandNameCoroutine(continuation: Continuation<Any?>?) : j_2(2, continuation), Function2<Any?, Any?, Any?> {
    var label = 0

    /**
     * create and invoke each build a fresh instance starting at label 0 instead of reusing this
     * one.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        CollectStandNameCoroutine(completion as Continuation<Any?>)

    override fun invoke(scope: Any?, completion: Any?): Any? =
        CollectStandNameCoroutine(completion as Continuation<Any?>).invokeSuspend(Unit)

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = a_2.COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                p7_2.h(result)
                val standFlow = (SidGlobalState.generalRamStorage.value as GeneralRamStorageImpl).standFlow as g_2
                // Set before collect so that a resumption after suspension enters branch 1.
                label = 1
                if (standFlow.collect(StandNameCollector, this) == suspended) {
                    return suspended
                }
            }
            1 -> p7_2.h(result)
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        throw N_2(0)
    }
}
