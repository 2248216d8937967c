package app.remote2

import adapters.ApiAdapterBase
import api.EmptyApi
import json.JsonBody
import network.ApiClient
import sdk.setup.BaseQueriesProvider
import java.net.URLEncoder

class RemoteActionUseCase(
    val api: EmptyApi,
    val baseQueriesProvider: BaseQueriesProvider,
) : ApiAdapterBase<RemoteActionRequest, JsonBody, ActionRequest, JsonBody>(8) {

    override fun buildRequest(params: ActionRequest): RemoteActionRequest {
        // Only the first value of each parameter is kept, URL-encoded.
        val map: Map<String, String>? = params.formParams?.mapNotNull { (key, value) ->
            value.firstOrNull()?.let {
                // URLEncoder turns a space into "+", e.g. "a b" becomes "a+b".
                key to URLEncoder.encode(it, "UTF-8")
            }
        }?.toMap()

        // Keys whose value list is empty are dropped, since firstOrNull gives null.
        val formMap: Map<String, String> = map ?: emptyMap()

        @Suppress("UNCHECKED_CAST")
        val baseQueries = baseQueriesProvider.queries as Map<String, List<String>>
        val map2: Map<String, String> = baseQueries.mapNotNull { (key, value) ->
            value.firstOrNull()?.let {
                key to URLEncoder.encode(it, "UTF-8")
            }
        }.toMap()

        // Form values are put after base queries, so on a shared key the form value wins, e.g.
        // base v=1 and form v=2 give v=2.
        val merged = LinkedHashMap(map2).apply { putAll(formMap) }
        // An empty merge gives null rather than an empty map.
        val result = if (merged.isEmpty()) null else merged

        return RemoteActionRequest(
            method = params.method,
            requestPath = params.path,
            headers = params.headers,
            queryParams = params.queryParams,
            formParams = result
        )
    }

    /**
     * Delegates to execute; transform below returns the response unchanged.
     */
    override suspend fun fetch(request: RemoteActionRequest): Result<JsonBody> =
        execute(request)

    suspend fun execute(request: RemoteActionRequest): Result<JsonBody> {
        val client = api as ApiClient
        return ApiClient.send(client, request, JsonBody::class)
    }

    override fun transform(response: JsonBody): JsonBody =
        response
}
