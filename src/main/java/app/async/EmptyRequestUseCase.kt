/*
 * Adapts an EmptyApi to the ApiAdapterBase flow. A fixed empty request is built from Unit and sent
 * through the API client, and the response is reduced to its value.
 */
package app.async

import app.adapter.ApiAdapterBase
import app.api.ApiClient
import app.emptyapi.EmptyApi
import app.emptyrequest.EmptyRequest
import app.quickpay.EmptyResponse

class EmptyRequestUseCase(
    val api: EmptyApi,
) : ApiAdapterBase<Unit, EmptyRequest, EmptyResponse, Unit>(8) {

    override fun buildRequest(input: Unit): EmptyRequest = EmptyRequest()

    override suspend fun execute(request: EmptyRequest): Result<EmptyResponse> =
        (api as ApiClient).send(request, EmptyResponse::class)

    override fun mapResponse(dto: EmptyResponse) = dto.value
}
