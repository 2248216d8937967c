/*
 * Turns a String parameter into an ApiActionQuery, sends it through EmptyApi expecting a Unit
 * response, and returns that Unit unchanged.
 */
package api.action

import app.integration.ApiAdapterBase
import app.network.EmptyApi

class ApiQueryAction(private val api: EmptyApi) : ApiAdapterBase<String, ApiActionQuery, Unit, Unit>() {

    override fun createRequest(params: String): ApiActionQuery {
        return ApiActionQuery(params)
    }

    override suspend fun execute(request: ApiActionQuery) = api.request(request, Unit::class)

    override fun mapResponse(response: Unit) = response
}
