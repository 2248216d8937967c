package org.koin.generated.DefaultKy

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Прокидывает новую карту экспериментов в репозиторий.
 */
public suspend fun ExperimentsRepository.applyExperiments(localVariantCodeMap: Map<String, String>) {
        (this.experimentsFlow as MutableStateFlow<Map<*, *>>).value = localVariantCodeMap
}
