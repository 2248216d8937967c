package org.koin.generated.DefaultKy

import android.util.Log
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Job
import org.json.JSONObject

/**
 * Puts the stored experiments in force through FilteredCacheLoader, which asks
 * for a fetch when none are stored or they are older than the config's update time (days).
 */
class RestoreABExperimentsUseCase(
    val configInteractor: CoroutineScopes,
    val abRepository: CoroutineScopes,
    val abInternalStorage: CoroutineScopes,
    val coroutineScopes: CoroutineScopes,
) {
    suspend fun restore(abUpdateTime: Int, onRestored: () -> Unit, experimentalList: List<ABExperimentItem>) {
        val dependencies = ConfigDependencies(configInteractor, abRepository, abInternalStorage, coroutineScopes)
        FilteredCacheLoader(dependencies, abUpdateTime, onRestored, experimentalList.map { it.name }).load()
    }
}

/**
 * Fetches the user's groups for the experiments from the config's A/B address, keeps them in
 * AbStorage and puts them in force. A failed fetch is logged and changes nothing.
 */
class LoadABExperimentsUseCase(
    val configInteractor: CoroutineScopes,
    val abRepository: CoroutineScopes,
    val abInternalStorage: CoroutineScopes,
    val coroutineScopes: CoroutineScopes,
) {
    var lastSyncTime = 0L
    var syncJob: Job? = null

    suspend fun fetch(experimentalList: List<ABExperimentItem>) {
        val abUrl = (configInteractor.lazyClient.value as ConfigManager).getConfig().abUrl
        val groups = runCatching {
            val query = experimentalList.joinToString(",") { it.name }
            val connection = URL("$abUrl?experiments=$query").openConnection() as HttpURLConnection
            val body = try {
                connection.inputStream.bufferedReader().use { it.readText() }
            } finally {
                connection.disconnect()
            }
            val json = JSONObject(body)
            json.keys().asSequence().associateWith { json.getString(it) }
        }.getOrElse {
            Log.e("GetABExperimentsUseCase", "experiments not loaded: $it")
            return
        }
        val storage = abInternalStorage.lazyClient.value as AbStorage
        with(storage) {
            ABExperimentModel(groups.map { ABExperimentItem(it.key, it.value) }, System.currentTimeMillis()).saveExperiments()
        }
        (abRepository.lazyClient.value as ExperimentsRepository).applyExperiments(groups)
    }
}
