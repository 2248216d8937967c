package org.koin.generated.DefaultKy

import android.util.Log
import com.google.gson.JsonObject
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import sid.sdk.core.global.models.StandName
import sid.sdk.core.logs.domain.models.SIDLogLevel

// The debug-log sender's parts that RamLogger and LogSendCoroutine name, written from them.

interface LogWriter {
    fun log(numTyeLog: Int, text: String)
}

/**
 * Keeps the logger's switches: core follows the app's debug-log switch; ELK is on outside the
 * production stand, and there only while the config allows debugging.
 */
suspend fun CoreLogCollector(logger: RamLogger) {
    val storage = logger.logRamStorage.lazyClient.value as DebugLogStorage
    val config = ((logger.lazyHolder.value as ConfigManager).configRamStorage.lazyClient.value as ConfigRamCore).configFlow
    combine(storage.enabledFlow, config) { enabled, configModel ->
        logger.coreEnabled = enabled
        logger.elkEnabled = if (configModel.stand == StandName.PROM) configModel.isCanDebug else true
        logger.enabled = logger.coreEnabled && logger.elkEnabled
    }.collect()
}

/** Posts the logger's lines to the log server named by the [URL_SETTING] setting; without it a line is dropped. */
class LogRemoteDataSource {
    fun sendLog(message: String, level: SIDLogLevel) {
        val url = System.getProperty(URL_SETTING) ?: return
        runCatching {
            val body = JsonObject().apply {
                addProperty("level", level.name)
                addProperty("message", message)
            }
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            val code = try {
                connection.outputStream.use { it.write(body.toString().toByteArray()) }
                connection.responseCode
            } finally {
                connection.disconnect()
            }
            if (code !in 200..299) error("log server answered $code")
        }.onFailure { Log.w("RamLogger", "log line not sent: $it") }
    }

    companion object {
        const val URL_SETTING = "sid.log.url"
    }
}
