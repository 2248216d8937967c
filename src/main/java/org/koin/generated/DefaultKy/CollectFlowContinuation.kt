/*
 * Collects the flow until cancelled and feeds each value to a StateEmitter built over the Compose
 * state.
 */
package org.koin.generated.DefaultKy

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.MutableStateFlow

object CollectFlowContinuation {
    suspend fun run(service: MutableStateFlow<*>, y: MutableState<*>) {
        service.collect(StateEmitter(y))
    }
}
