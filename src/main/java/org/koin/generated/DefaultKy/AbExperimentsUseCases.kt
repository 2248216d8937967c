package org.koin.generated.DefaultKy

import android.util.Log
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Job
import org.json.JSONObject

/**
 * Puts the stored experiments in force, and asks for a fetch when none are stored or they are
 * older than the config's update time (hours).
 */
class RestoreABExperimentsUseCase(
    val configInteractor: CoroutineScopes,
    val abRepository: CoroutineScopes,
    val abInternalStorage: CoroutineScopes,
    val coroutineScopes: CoroutineScopes,
) {
    suspend fun restore(abUpdateTime: Int, onRestored: () -> Unit, experimentalList: List<ABExperimentItem>) {
        val stored = (abInternalStorage.lazyClient.value as AbStorage).loadExperiments()
        if (stored != null) {
            val names = experimentalList.map { it.name }.toSet()
            val groups = stored.experiments.filterIsInstance<ABExperimentItem>()
                .filter { it.name in names }
                .associate { it.name to it.group }
            (abRepository.lazyClient.value as ExperimentsRepository).applyExperiments(groups)
        }
        if (stored == null || System.currentTimeMillis() - stored.createdAt >= abUpdateTime * 3_600_000L) {
            onRestored()
        }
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
            val body = connection.inputStream.bufferedReader().use { it.readText() }
            connection.disconnect()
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
