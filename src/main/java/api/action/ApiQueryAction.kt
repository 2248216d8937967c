package api.action

import adapter.ApiAdapterBase
import api.Api
import network.ApiClient

/**
 * Performs an API query using the provided `query`.
 */
class ApiQueryAction(private val api: Api) : ApiAdapterBase<ApiActionQuery, Unit, Unit>(8) {

    /**
     * The params string is wrapped as it is, with no parsing.
     */
    override fun createQuery(params: String): ApiActionQuery {
        return ApiActionQuery(params)
    }

    override suspend fun execute(query: ApiActionQuery) = (api as ApiClient).performQuery(query, Unit::class)

    /**
     * The response is Unit, so it is returned unchanged.
     */
    override fun handleResponse(response: Unit) = response
}
