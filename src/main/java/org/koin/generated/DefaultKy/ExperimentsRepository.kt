package org.koin.generated.DefaultKy

import gp.g0_2

import flow.F_2
import flow.H_2
import flow.N_2
import flow.Z_2

class ExperimentsRepository(val scopes: CoroutineScopes) : ExperimentsSource {
    var pendingJob: g0_2? = null
    /**
     * Seeded with an empty map.
     */
    val experimentsFlow: F_2 = N_2.c(emptyMap<Any?, Any?>())
    val experimentsState: Z_2 = H_2(experimentsFlow)

    // Cancels the previous apply job, if any, before launching a new one.
    fun applyExperiments(experiments: Map<*, *>): g0_2 {
        // Only one apply job is kept; an earlier one is passed to c(null) first.
        pendingJob?.c(null)
        pendingJob = CoroutineLauncher.launch(
            scopes.lazyClient.value as ScopeClient,
            ApplyExperimentsLambda(this, experiments, null)
        )
        return pendingJob!!
    }

    override fun getExperiments(): Map<*, *> {
        // Throws ClassCastException if the state holds anything other than a Map.
        return experimentsState.value as Map<*, *>
    }
}
