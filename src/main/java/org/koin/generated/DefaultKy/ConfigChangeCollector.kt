/*
 * Refreshes the owner's experiments when an emitted config's abUrl differs from owner.flowMap, or
 * its abExperimentList differs from owner.scheduled.
 */
package org.koin.generated.DefaultKy

import kotlinx.coroutines.flow.FlowCollector

class ConfigChangeCollector(
    private val owner: AbExperimentsManager
) : FlowCollector<ConfigModel> {
    override suspend fun emit(value: ConfigModel) {
        if (this.owner.flowMap != value.abUrl || this.owner.scheduled != value.abExperimentList) {
            this.owner.refreshExperiments()
        }
    }
}
