package org.koin.generated.DefaultKy

/** The experiments as AbStorage keeps them: the groups the user is in and when they were fetched. */
class ABExperimentPayload(val items: List<ABExperimentItemEntity>?, val createdAt: Long?)

class ABExperimentItemEntity(val group: String?, val name: String?)

/** The type the experiments storage is looked up by. */
interface ExperimentStorage

/** Where the experiments in force are read from. */
interface ExperimentsSource {
    fun getExperiments(): Map<*, *>
}
