/*
 * Sends one blocking HTTP request to the address resolved from the "pay.api.url" system property
 * and returns its status code, headers and body bytes. A missing property, a failed connection or
 * a timeout ends in an IOException, but an HTTP error status does not: it comes back as a Response
 * whose body is read from the error stream.
 */
package flex.core.loader.network

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URI
import java.net.URLEncoder
import kotlinx.serialization.json.JsonObject

/**
 * Sends the flex requests to the pay API, whose base address is the setting (system property)
 * "pay.api.url": a GET for a query without body, else a POST of the body as JSON.
 */
internal object MapiClient {

    class Response(val code: Int, val headers: Map<String, String>, val body: ByteArray)

    fun request(path: String, params: Map<String, List<String>>, body: JsonObject?): Response {
        val base = System.getProperty("pay.api.url") ?: throw IOException("pay.api.url is not set")
        /**
         * Each value gives its own encoded pair, so {"a": ["1","2"], "b": []} becomes "a=1&a=2"; a
         * name with no values adds nothing.
         */
        val queryString = params.flatMap { (name, values) -> values.map { "${encode(name)}=${encode(it)}" } }.joinToString("&")
        /**
         * Leading slashes are dropped so the path resolves relative to the base: base ".../api/"
         * with "/flex/document/x" gives ".../api/flex/document/x".
         */
        val url = URI(base).resolve(path.trimStart('/') + if (queryString.isEmpty()) "" else "?$queryString").toURL()
        val connection = url.openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = 10_000
            connection.readTimeout = 10_000
            // Without a body no method is set, so the request stays a GET.
            if (body != null) {
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(body.toString().toByteArray()) }
            }
            val code = connection.responseCode
            // Status 400 and above are read from the error stream, which may be null; that case
            // becomes an empty body on the next line.
            val stream = if (code < 400) connection.inputStream else connection.errorStream
            val bytes = stream?.use { it.readBytes() } ?: ByteArray(0)
            // The status line's null key is dropped, names are lower-cased, and repeated values
            // are joined with commas.
            val headers = connection.headerFields.filterKeys { it != null }.mapKeys { it.key.lowercase() }.mapValues { it.value.joinToString(",") }
            return Response(code, headers, bytes)
        } finally {
            // Runs on success and on any exception, so the connection is released either way.
            connection.disconnect()
        }
    }

    private fun encode(value: String) = URLEncoder.encode(value, "UTF-8")
}
