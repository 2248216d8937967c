package payment.retrieve

import api.ApiAdapterBase
import data.settings.UpdateSettingsResponseDto

/**
 * Fetches merchant settings by id and unwraps them from the response DTO.
 */
internal class RetrieveUseCase(
    private val api: PaymentMethodsRequest,
) : ApiAdapterBase<RetrieveParams, RetrieveRequest, UpdateSettingsResponseDto, MerchantSettingsFull?>() {
    override fun toRequest(data: RetrieveParams): RetrieveRequest =
        RetrieveRequest(id = data.id)

    override suspend fun sendRequest(request: RetrieveRequest): Result<UpdateSettingsResponseDto> =
        api.send(request, UpdateSettingsResponseDto::class)

    /**
     * Returns the settings as they are; the result is null when the response has none.
     */
    override fun toResponse(data: UpdateSettingsResponseDto): MerchantSettingsFull? =
        data.merchantSettings
}
