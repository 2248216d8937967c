/*
 * Keeps the latest experiments map in a state flow that starts as an empty map. applyExperiments
 * emits a new map from a coroutine launched in the default scope of CoroutineScopesCore, so a
 * later call can cancel an emission that has not run yet. getExperiments reads the current state
 * synchronously.
 */
package org.koin.generated.DefaultKy

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ExperimentsRepository(val scopes: CoroutineScopes) : ExperimentsSource {
    var pendingJob: Job? = null
    val experimentsFlow: MutableStateFlow<Map<*, *>> = MutableStateFlow(emptyMap<Any?, Any?>())
    val experimentsState: StateFlow<Map<*, *>> = experimentsFlow.asStateFlow()

    // Cancels the previous apply job, if any, before launching a new one.
    fun applyExperiments(experiments: Map<*, *>): Job {
        pendingJob?.cancel(null)
        pendingJob = ((scopes.lazyClient.value as CoroutineScopesCore).defaultScope.value as CoroutineScope).launch {
            experimentsFlow.emit(experiments)
        }
        return pendingJob!!
    }

    override fun getExperiments(): Map<*, *> {
        // Returns the empty map until the first launched emit has run; a map passed to
        // applyExperiments is not visible at once.
        return experimentsState.value as Map<*, *>
    }
}
