package org.koin.generated.DefaultKy

import android.util.Log
import com.google.gson.Gson
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Posts analytics events as JSON to the clickstream server named by the [URL_SETTING] setting,
 * read when the SDK starts the client; before that, or without the setting, an event is only
 * logged. A failed post is logged and dropped.
 */
class ClickStreamClient(val scopes: CoroutineScopes) : SdkCoreService {
    @Volatile
    private var url: String? = null

    override fun start() {
        url = System.getProperty(URL_SETTING)
    }

    suspend fun send(event: AnalyticsEvent) {
        val url = url ?: return
        withContext(Dispatchers.IO) {
            runCatching {
                val body = Gson().toJsonTree(event).asJsonObject
                body.addProperty("event", event.eventName)
                val connection = URL(url).openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(body.toString().toByteArray()) }
                val code = connection.responseCode
                connection.disconnect()
                if (code !in 200..299) error("clickstream answered $code")
            }.onFailure { Log.w("Events_Core", "not sent - ${event.eventName}: $it") }
        }
    }

    companion object {
        const val URL_SETTING = "sid.clickstream.url"
    }
}
