/*
 * Serializable top level of the settings response. The merchant_settings object has no default, so
 * decoding fails when it is missing.
 */
package settings.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.yandex.fintechsdk.data.quickpay.impl.internal.settings.datasources.network.requesters.settings.get.response.GetSettingsResponseDto")
internal data class GetSettingsResponseDto(
    @SerialName("merchant_settings")
    val merchantSettings: MerchantSettingsDto,
)
