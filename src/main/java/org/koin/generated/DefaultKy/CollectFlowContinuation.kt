package org.koin.generated.DefaultKy

import androidx.compose.runtime.MutableState as Y_2
import kotlinx.coroutines.flow.MutableStateFlow

object CollectFlowContinuation {
    suspend fun run(service: MutableStateFlow<*>, y: Y_2<*>) {
        // Never returns normally: collecting a StateFlow suspends until cancelled.
        service.collect(StateEmitter(y))
    }
}
