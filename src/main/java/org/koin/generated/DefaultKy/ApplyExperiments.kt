package org.koin.generated.DefaultKy

import kotlinx.coroutines.flow.MutableStateFlow as b0_2

/**
 * Прокидывает новую карту экспериментов в репозиторий.
 */
public suspend fun ExperimentsRepository.applyExperiments(localVariantCodeMap: Map<String, String>) {
        (this.experimentsFlow as b0_2<Map<*, *>>).value = localVariantCodeMap
}
