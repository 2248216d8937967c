/*
 * Holds a private boolean state flow that starts false, a read-only view of that flow, and a
 * nullable two-argument callback that other code can set.
 */
package org.koin.generated.DefaultKy

import kotlin.jvm.functions.Function2
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.MutableStateFlow

internal class FlagStateHolder(
    private val coroutineScopes: CoroutineScopes
) {
    private val flagState = MutableStateFlow(false)
    private val flagHolder = flagState.asStateFlow()

    var callback: Function2<*, *, *>? = null
}
