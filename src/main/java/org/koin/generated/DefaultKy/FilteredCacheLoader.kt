/*
 * Copies A/B experiments from internal storage into the in-memory repository when the stored copy
 * is younger than maxAgeDays, keeping only names in allowedKeys; otherwise it calls onMiss.
 */
package org.koin.generated.DefaultKy

internal class FilteredCacheLoader(
    private val cacheStore: ConfigDependencies,
    private val maxAgeDays: Int,
    private val onMiss: () -> Unit,
    private val allowedKeys: List<String>,
) {
    suspend fun load() {
        val storage = cacheStore.abInternalStorage.lazyClient.value as AbStorage
        val cached = storage.loadExperiments()

        // The limit is in milliseconds: maxAgeDays 7 gives 604800000. A null cache counts as a
        // miss.
        val isValid = cached != null && (System.currentTimeMillis() - cached.createdAt) < maxAgeDays * 86400000L

        if (isValid) {
            val filtered = cached.experiments.filterIsInstance<ABExperimentItem>().filter { it.name in allowedKeys }
            // If two items share a name, the last one's group wins.
            val map = filtered.associate { it.name to it.group }
            (cacheStore.abRamStorage.lazyClient.value as ExperimentsRepository).applyExperiments(map)
        } else {
            onMiss()
        }
    }
}
