package app.remote2

import app.flow.HttpMethod
import app.flow.Request2
import common.JsonPuts
import comparators.ComparatorFactory
import json.JsonBody
import json.JsonBodyBuilder
import json.JsonValues
import lambdas.IndexedLambda

class RemoteActionRequest(
    @JvmField val method: HttpMethod,
    @JvmField val requestPath: String,
    @JvmField val headers: Map<String, Any?>?,
    @JvmField val queryParams: LinkedHashMap<String, List<String>>?,
    @JvmField val formParams: LinkedHashMap<String, String>?,
) : Request2(ComparatorFactory(29)) {

    /**
     * For example, requestPath "/run" gives path "div_remote_action-/run".
     */
    @JvmField
    val path2: String = "div_remote_action-$requestPath"

    override fun getMethod(): HttpMethod = method

    override fun getPath(): String = path2

    override fun getBaseUrl(): String = requestPath

    /**
     * An absent map is returned as empty, never null; the same holds for the query params below.
     */
    override fun getHeaders(): Map<String, List<String>> = queryParams ?: emptyMap()

    override fun getQueryParams(): Map<String, String> = formParams ?: emptyMap()

    /**
     * No headers means no body; values of other types are written through toString, and null
     * values are passed to putString as null.
     */
    override fun createBody(): JsonBody? {
        val body = headers ?: return null
        val builder = JsonBodyBuilder()
        for ((key, value) in body) {
            when (value) {
                null -> JsonPuts.putString(builder, key, null)
                is String -> JsonPuts.putString(builder, key, value)
                is Number -> builder.put(JsonValues.primitive(value), key)
                is Boolean -> JsonPuts.putBoolean(builder, key, value)
                is Map<*, *> -> {
                    // Nested maps become nested objects.
                    val block: (JsonBodyBuilder) -> Unit = IndexedLambda(value, 27)
                    // The nested builder is filled first and only then stored under the key.
                    val nested = JsonBodyBuilder()
                    block.invoke(nested)
                    builder.put(nested.build(), key)
                }
                else -> JsonPuts.putString(builder, key, value.toString())
            }
        }
        return builder.build()
    }
}
