package remote.action2

import auth.AuthHeaders
import app.flow.HttpMethod
import http.Request
import java.net.URLEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject

/**
 * [Request] that posts a remote action to the backend.
 * @param clientId - value of the authorization header, no headers when null.
 * @param type - value returned as [contentType].
 * @param params Map with query params - will be appended to [path] as query
 * @param path - action path.
 * @param body - request body - will be inserted into key `request`.
 */
internal class RemoteAction(
    private val clientId: String?,
    val type: String?,
    params: Map<String, List<String>>?,
    path: String,
    private val body: JsonObject?,
) : Request(null) {
    private val method = HttpMethod.POST
    /**
     * For example, path "pay" becomes "fintech_remote_action-pay".
     */
    private val path = "fintech_remote_action-$path"
    /**
     * The constructor argument path shadows the property here, so url starts with the unprefixed
     * path.
     */
    val url = buildString {
        append(path)
        if (!params.isNullOrEmpty()) {
            // Each value repeats its key, e.g. {"a": ["1", "2"]} gives "a=1&a=2". Keys and values
            // use form encoding, so a space becomes '+'.
            val queryString = params.flatMap { param ->
                val key = URLEncoder.encode(param.key, "UTF-8")
                param.value.map {
                    key to URLEncoder.encode(it, "UTF-8")
                }
            }.joinToString(separator = "&") { queryWithEncodedValue -> "${queryWithEncodedValue.first}=${queryWithEncodedValue.second}" }
            // Keys whose value lists are all empty add nothing, and then no '?' is appended.
            if (queryString.isNotEmpty()) {
                append(if (path.contains('?')) '&' else '?')
                append(queryString)
            }
        }
    }

    override fun getBody(): JsonObject? {
        // A null body sends no body rather than an empty request wrapper.
        val localBody = body ?: return null
        return buildJsonObject { put("request", localBody) }
    }

    override fun getMethod(): HttpMethod = method

    override fun getPath(): String = path

    override fun getBaseUrl(): String? = url

    /**
     * The authorization header is sent only when clientId is non-null.
     */
    override fun getHeaders(): Map<String, String> = if (clientId != null) mapOf(
        AuthHeaders.Bst.headerName to clientId
    ) else mapOf()

    override val contentType: String? get() = type
}
