package app.network

import app.auth4.AuthToken
import app.auth4.ContextualStateHolder
import app.flow.Request2
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.serializer
import network.TokenInfo
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The pay API client: sends each request to its endpoint under the pay API's base address, the
 * setting (system property) "pay.api.url" (or to the endpoint's own address when it has one), with
 * the session's OAuth token, and decodes the JSON reply.
 */
class ApiClient(private val session: ContextualStateHolder) : EmptyApi {
    private val client = OkHttpClient()
    private val json = Json { ignoreUnknownKeys = true }

    override suspend fun <T : Any> request(request: Any, type: KClass<T>): Result<T> = withContext(Dispatchers.IO) {
        runCatching {
            val method: String
            val endpoint: String
            val headers: Map<*, *>
            val body: RequestBody?
            when (request) {
                is Request -> {
                    method = request.method.name
                    endpoint = request.baseUrl ?: request.path
                    headers = request.headers
                    body = request.body()
                }
                is Request2 -> {
                    method = request.method.name
                    endpoint = request.baseUrl ?: request.path
                    headers = request.headers
                    body = request.createBody()?.toString()?.toRequestBody(JSON)
                }
                else -> throw IllegalArgumentException("Not a request: $request")
            }
            // An endpoint with its own host (a card meta service, a remote action's URL) goes there as it is.
            val url = if ("://" in endpoint) endpoint else {
                val base = System.getProperty("pay.api.url") ?: throw IllegalStateException("pay.api.url is not set")
                base.trimEnd('/') + "/" + endpoint.trimStart('/')
            }
            // A Request2's query params come already encoded.
            val query = (request as? Request2)?.queryParams.orEmpty()
            val builder = okhttp3.Request.Builder()
                .url(url.toHttpUrl().newBuilder().apply { query.forEach { (k, v) -> addEncodedQueryParameter(k.toString(), v.toString()) } }.build())
                .method(method, body ?: if (method == "GET" || method == "DELETE") null else ByteArray(0).toRequestBody(JSON))
            (session.sessionState.value as? AuthToken)?.let { builder.header("Authorization", "OAuth " + it.token) }
            headers.forEach { (name, value) -> builder.header(name.toString(), value.toString()) }
            client.newCall(builder.build()).execute().use { response ->
                val text = response.body?.string().orEmpty()
                if (!response.isSuccessful) {
                    throw TokenInfo(response.code, runCatching { json.parseToJsonElement(text) as JsonObject }.getOrNull())
                }
                @Suppress("UNCHECKED_CAST")
                if (type == Unit::class) Unit as T else json.decodeFromString(json.serializersModule.serializer(type.java), text) as T
            }
        }
    }

    private companion object {
        val JSON = "application/json".toMediaType()
    }
}
