package org.koin.generated.DefaultKy

import android.util.Log
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Job
import sid.sdk.core.logs.domain.models.SIDLogLevel

/**
 * Loads the config from the SDK's config server, named by the [URL_SETTING] setting, for the
 * current stand; keeps it in ConfigStorage and puts the partner's view of it in RAM. Without the
 * setting, or when the request fails, the config in RAM stays as it is.
 */
class LoadConfigUseCase(
    val coroutineScopes: CoroutineScopes,
    val configRamStorage: CoroutineScopes,
    val configInternalStorage: CoroutineScopes,
    val generalRamStorage: CoroutineScopes,
    val debugLogInitializer: CoroutineScopes,
) {
    var loadJob: Job? = null

    suspend fun loadConfig() {
        val generalRam = generalRamStorage.lazyClient.value as AuthSession2
        val stand = generalRam.standName
        val debugLog = debugLogInitializer.lazyClient.value as DebugLogSender
        val result = runCatching {
            val base = System.getProperty(URL_SETTING) ?: error("no config server set ($URL_SETTING)")
            val connection = URL("$base?stand=${stand.name.lowercase()}").openConnection() as HttpURLConnection
            val body = try {
                connection.inputStream.bufferedReader().use { it.readText() }
            } finally {
                connection.disconnect()
            }
            GsonParserKt.deserialize(body, ConfigInput::class) as ConfigInput? ?: error("config not readable")
        }
        val input = result.getOrElse {
            Log.e(TAG, it.message.orEmpty())
            debugLog.log(SIDLogLevel.ERROR, "Config: ошибка - ${it.message}")
            return
        }
        val storage = configInternalStorage.lazyClient.value as ConfigStorage
        storage.saveConfig(input, stand)
        val config = storage.loadConfig(generalRam.resolvePartnerId()) ?: return
        (configRamStorage.lazyClient.value as ConfigRamCore).saveConfig(config)
        debugLog.log(SIDLogLevel.INFO, "Config: загружен stand=$stand")
    }

    companion object {
        private const val TAG = "LoadConfigUseCaseCore"
        const val URL_SETTING = "sid.config.url"
    }
}
