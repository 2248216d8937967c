package org.koin.generated.DefaultKy

import kotlin.coroutines.Continuation as d_2
import Bn.a_2
import Cn.j_2
import kotlin.jvm.functions.Function2 as n_2
import O6.p7_2
import flow.b0_2

/**
 * Sets owner.stringStateFlow to the empty string, then completes.
 */
class ExperimentsLoadCoroutine(
    val owner: GeneralRamStorageImpl,
    continuation: d_2<Any?>?
) : j_2(2, continuation), n_2<Any?, Any?, Any?> {
    var label = 0

    override fun create(value: Any?, completion: d_2<*>): d_2<Unit> =
        ExperimentsLoadCoroutine(owner, completion as d_2<Any?>)

    override fun invoke(scope: Any?, completion: Any?): Any? =
        ExperimentsLoadCoroutine(owner, completion as d_2<Any?>).invokeSuspend(Unit)

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = a_2.COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                p7_2.h(result)
                val stringStateFlow = owner.stringStateFlow
                label = 1
                (stringStateFlow as b0_2).g("")
                // Unit never equals the suspension marker, so this branch never suspends and
                // always reaches return Unit.
                if (Unit == suspended) {
                    return suspended
                }
            }
            1 -> p7_2.h(result)
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }
}
