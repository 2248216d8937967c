/*
 * Fetches the quick-pay config. createRequest builds an empty RequestParams, execute sends it
 * through EmptyApi and decodes a GetQuickPayConfigResponseDto, and mapResponse reduces the config
 * to a BoolIntPair.
 */
package app.api

import app.data.BoolIntPair
import app.integration.ApiAdapterBase
import app.network.EmptyApi
import app.quickpay.config.GetQuickPayConfigResponseDto
import app.requests.RequestParams

internal class ApiRequestHandler(
    private val api: EmptyApi
) : ApiAdapterBase<Unit, RequestParams, GetQuickPayConfigResponseDto, BoolIntPair>() {

    override fun createRequest(params: Unit): RequestParams = RequestParams()

    override suspend fun execute(request: RequestParams): Result<GetQuickPayConfigResponseDto> {
        return api.request(request, GetQuickPayConfigResponseDto::class)
    }

    override fun mapResponse(response: GetQuickPayConfigResponseDto): BoolIntPair {
        // If the config or threshold is null or below -1, the threshold becomes -1; for example,
        // -5 becomes -1 and 0 stays 0. A missing polling flag becomes false.
        return with(response.config) {
            BoolIntPair(
                this?.offlinePayTicketsBiometryThreshold?.takeIf { it >= -1 } ?: -1,
                this?.merchantPollingControlEnabled ?: false
            )
        }
    }
}
