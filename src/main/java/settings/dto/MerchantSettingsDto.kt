/*
 * Decodes merchant settings. The enabled field must be present, while selected_payment_method may
 * be absent or null and then stays null.
 */
package settings.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.yandex.fintechsdk.data.quickpay.impl.internal.settings.datasources.network.requesters.settings.get.response.MerchantSettingsDto")
internal data class MerchantSettingsDto(
    @SerialName("enabled")
    val enabled: Boolean,
    @SerialName("selected_payment_method")
    val selectedPaymentMethod: String? = null,
)
