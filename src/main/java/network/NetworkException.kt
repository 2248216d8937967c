package network

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/** The pay API could not be reached, or answered with an error status. */
class NetworkException(message: String, cause: Throwable? = null) : IOException(message, cause)

/**
 * The pay API's requests: JSON over HTTP to the base address in the setting "pay.api.url".
 * Throws NetworkException when the API is unreachable or answers with an error status.
 */
object PayApi {
    suspend fun get(path: String): JSONObject = call("GET", path, null)

    suspend fun post(path: String, body: JSONObject): JSONObject = call("POST", path, body)

    private suspend fun call(method: String, path: String, body: JSONObject?): JSONObject = withContext(Dispatchers.IO) {
        val base = System.getProperty("pay.api.url") ?: throw NetworkException("pay.api.url is not set")
        try {
            val connection = URL(base + path).openConnection() as HttpURLConnection
            connection.requestMethod = method
            if (body != null) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(body.toString().toByteArray()) }
            }
            val code = connection.responseCode
            val text = (if (code < 400) connection.inputStream else connection.errorStream)?.bufferedReader()?.use { it.readText() }.orEmpty()
            if (code >= 400) throw NetworkException("$method $path: HTTP $code $text")
            if (text.isBlank()) JSONObject() else JSONObject(text)
        } catch (e: IOException) {
            throw e as? NetworkException ?: NetworkException("$method $path: ${e.message}", e)
        }
    }
}
