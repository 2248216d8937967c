/*
 * Supplies the three hooks of ApiAdapterBase for loading merchant settings: building a
 * QuickpaySettingsRequest, sending it through api with GetSettingsResponseDto as the expected
 * reply type, and keeping only merchantSettings from the reply.
 */
package barcode.binding

import app.integration.ApiAdapterBase
import app.network.EmptyApi
import api.quickpay.GetSettingsParams
import api.quickpay.QuickpaySettingsRequest
import settings.dto.GetSettingsResponseDto
import settings.dto.MerchantSettingsDto

internal class BarcodeFetchUseCase(val api: EmptyApi) : ApiAdapterBase<GetSettingsParams, QuickpaySettingsRequest, GetSettingsResponseDto, MerchantSettingsDto>() {

    /**
     * GetSettingsParams is ignored, so every call sends the same empty request.
     */
    override fun createRequest(params: GetSettingsParams): QuickpaySettingsRequest {
        return QuickpaySettingsRequest()
    }

    override suspend fun execute(request: QuickpaySettingsRequest): Result<GetSettingsResponseDto> {
        return this.api.request(request, GetSettingsResponseDto::class)
    }

    override fun mapResponse(response: GetSettingsResponseDto): MerchantSettingsDto {
        return response.merchantSettings
    }
}
