/*
 * Defines the interface the radar's HTTP requests go through, with a default implementation on
 * HttpURLConnection. post sends the body as a POST with the given headers, blocks until the server
 * answers, and returns the status code together with the response text.
 */
package ru.alneria.sdk.positioning.radar

import java.net.HttpURLConnection
import java.net.URL

/** Sends the radar's requests; called off the main thread. */
interface RadarApiHttpClient {
    fun post(url: String, body: String, headers: Map<String, String>): RadarApiHttpResponse
}

class RadarApiHttpResponse(val code: Int, val body: String)

/** The client used unless the settings name another: HttpURLConnection. */
class DefaultHttpClient : RadarApiHttpClient {
    override fun post(url: String, body: String, headers: Map<String, String>): RadarApiHttpResponse {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            headers.forEach { (name, value) -> connection.setRequestProperty(name, value) }
            connection.outputStream.use { it.write(body.toByteArray()) }
            val code = connection.responseCode
            // Statuses of 400 and above are read from the error stream. A missing stream becomes
            // an empty body, so the response always carries a string.
            val stream = if (code < 400) connection.inputStream else connection.errorStream
            return RadarApiHttpResponse(code, stream?.use { it.readBytes().decodeToString() } ?: "")
        } finally {
            // This runs in finally, so the connection is released even when writing or reading
            // throws. The exception still reaches the caller.
            connection.disconnect()
        }
    }
}
