/*
 * Merchant settings with a required enabled flag and an optional selected_payment_method, handled
 * by MerchantSettingsDtoSerializer.
 */
package data.settings

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable(with = MerchantSettingsDtoSerializer::class)
public data class MerchantSettingsDto(
  public val enabled: Boolean,
  @SerialName("selected_payment_method")
  public val selectedPaymentMethod: String? = null,
)
