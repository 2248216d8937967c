package barcode.binding

import api.base.EmptyApi
import api.quickpay.GetSettingsParams
import api.quickpay.QuickpaySettingsRequest
import settings.dto.GetSettingsResponseDto
import usecase.base.ApiUseCase

/**
 * Loads MerchantSettings from the settings response.
 */
class BarcodeFetchUseCase(val api: EmptyApi) : ApiUseCase<GetSettingsParams, QuickpaySettingsRequest, GetSettingsResponseDto, MerchantSettings>() {

    override fun createRequest(params: GetSettingsParams): QuickpaySettingsRequest {
        // params are not read; every call builds a QuickpaySettingsRequest with no arguments.
        return QuickpaySettingsRequest()
    }

    override suspend fun sendRequest(request: QuickpaySettingsRequest): Result<GetSettingsResponseDto> {
        return this.api.call(request, GetSettingsResponseDto::class)
    }

    override fun extractResult(response: GetSettingsResponseDto): MerchantSettings {
        return response.merchantSettings
    }
}
