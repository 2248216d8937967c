package app.remote2

import app.integration.ApiAdapterBase
import app.network.EmptyApi
import kotlinx.serialization.json.JsonObject
import sdk.setup.BaseQueriesProvider
import java.net.URLEncoder

class RemoteActionUseCase(
    val api: EmptyApi,
    val baseQueriesProvider: BaseQueriesProvider,
) : ApiAdapterBase<ActionRequest, RemoteActionRequest, JsonObject, JsonObject>() {

    override fun createRequest(params: ActionRequest): RemoteActionRequest {
        // Only the first value of each parameter is kept, URL-encoded.
        val map: Map<String, String>? = params.queryParams?.mapNotNull { (key, value) ->
            value.firstOrNull()?.let {
                // URLEncoder turns a space into "+", e.g. "a b" becomes "a+b".
                key to URLEncoder.encode(it, "UTF-8")
            }
        }?.toMap()

        // Keys whose value list is empty are dropped, since firstOrNull gives null.
        val formMap: Map<String, String> = map ?: emptyMap()

        val baseQueries = baseQueriesProvider.queries
        val map2: Map<String, String> = baseQueries.mapNotNull { (key, value) ->
            value.firstOrNull()?.let {
                key to URLEncoder.encode(it, "UTF-8")
            }
        }.toMap()

        // The action's values are put after base queries, so on a shared key the action's value
        // wins, e.g. base v=1 and action v=2 give v=2.
        val merged = LinkedHashMap(map2).apply { putAll(formMap) }
        // An empty merge gives null rather than an empty map.
        val result = if (merged.isEmpty()) null else merged

        return RemoteActionRequest(
            method = params.method,
            requestPath = params.path,
            body = params.body,
            headers = params.headers,
            queryParams = result
        )
    }

    override suspend fun execute(request: RemoteActionRequest): Result<JsonObject> =
        api.request(request, JsonObject::class)

    /**
     * The response is returned unchanged.
     */
    override fun mapResponse(response: JsonObject): JsonObject =
        response
}
