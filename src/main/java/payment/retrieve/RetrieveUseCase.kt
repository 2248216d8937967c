/*
 * Fetches merchant settings. createRequest builds a RetrieveRequest from the enabled flag in the
 * params, execute sends it through EmptyApi expecting an UpdateSettingsResponseDto, and
 * mapResponse returns only its merchantSettings.
 */
package payment.retrieve

import app.integration.ApiAdapterBase
import app.network.EmptyApi
import data.settings.MerchantSettingsDto
import data.settings.UpdateSettingsResponseDto

internal class RetrieveUseCase(
    private val api: EmptyApi,
) : ApiAdapterBase<RetrieveParams, RetrieveRequest, UpdateSettingsResponseDto, MerchantSettingsDto>() {
    override fun createRequest(params: RetrieveParams): RetrieveRequest =
        RetrieveRequest(enabled = params.enabled)

    override suspend fun execute(request: RetrieveRequest): Result<UpdateSettingsResponseDto> =
        api.request(request, UpdateSettingsResponseDto::class)

    /**
     * All other fields of the response are dropped.
     */
    override fun mapResponse(response: UpdateSettingsResponseDto): MerchantSettingsDto =
        response.merchantSettings
}
