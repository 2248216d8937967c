/*
 * Describes a remote-action HTTP call to the Request2 base. The method, headers and query
 * parameters are passed through, and a missing map becomes an empty one. The base URL is the given
 * request path, while the reported path is that same path with a fixed prefix. The body map is
 * turned into a JsonObject by the recursive putAll.
 */
package app.remote2

import app.flow.HttpMethod
import app.flow.Request2
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class RemoteActionRequest(
    @JvmField val method: HttpMethod,
    @JvmField val requestPath: String,
    @JvmField val body: Map<String, Any?>?,
    @JvmField val headers: Map<String, String>?,
    @JvmField val queryParams: Map<String, String>?,
) : Request2(null) {

    /**
     * Built once from requestPath, e.g. "/x" gives "div_remote_action-/x"; getPath returns this
     * prefixed form.
     */
    @JvmField
    val path2: String = "div_remote_action-$requestPath"

    override fun getMethod(): HttpMethod = method

    override fun getPath(): String = path2

    /**
     * The base URL is the unprefixed requestPath.
     */
    override fun getBaseUrl(): String = requestPath

    override fun getContentType(): String = "application/json"

    override fun getHeaders(): Map<String, String> = headers ?: emptyMap()

    override fun getQueryParams(): Map<String, String> = queryParams ?: emptyMap()

    /**
     * No body map means no body; values of other types are written through toString, and null
     * values are written as JSON null.
     */
    override fun createBody(): JsonObject? {
        val body = body ?: return null
        return buildJsonObject { putAll(body) }
    }

    /**
     * Keys are written through toString, so two keys with the same text share one field and the
     * later entry in iteration order replaces the earlier.
     */
    private fun JsonObjectBuilder.putAll(body: Map<*, *>) {
        for ((key, value) in body) {
            val name = key.toString()
            when (value) {
                // The cast picks the String? overload of put, which stores JSON null.
                null -> put(name, null as String?)
                is String -> put(name, value)
                is Number -> put(name, value)
                is Boolean -> put(name, value)
                // Nested maps become nested objects.
                is Map<*, *> -> put(name, buildJsonObject { putAll(value) })
                else -> put(name, value.toString())
            }
        }
    }
}
