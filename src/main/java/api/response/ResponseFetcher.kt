package api.response

import api.EmptyApi
import api.client.ApiClient
import api.model.ApiResponse
import app.adapter.ApiAdapterBase

class ResponseFetcher(
    private val api: EmptyApi
) : ApiAdapterBase<Nothing, ApiResponse, Any?>(8) {

    // This fetcher takes no parameters, so no value can ever be passed here.
    override fun cacheKey(params: Nothing): Any = params

    /**
     * Parameters are ignored, so every load sends the same request.
     */
    override suspend fun load(params: Nothing?): Result<ApiResponse> = fetchResponse()

    override fun extractBody(response: ApiResponse): Any? {
        return response.body
    }

    suspend fun fetchResponse(): Result<ApiResponse> {
        // The injected EmptyApi must be an ApiClient, or this cast throws.
        return (api as ApiClient).request(null, ApiResponse::class)
    }
}
