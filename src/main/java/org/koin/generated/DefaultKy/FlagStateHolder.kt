package org.koin.generated.DefaultKy

import kotlin.jvm.functions.Function2 as n_2
import flow.H_2
import flow.N_2

/**
 * flagState starts false and callback starts null. Both fields are only reachable through this
 * class.
 */
internal class FlagStateHolder(
    private val coroutineScopes: CoroutineScopes
) {
    private val flagState = N_2.c(false)
    private val flagHolder = H_2(flagState)

    var callback: n_2<*, *, *>? = null
}
