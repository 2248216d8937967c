/*
 * Response wrapper holding the required merchant_settings object, decoded through
 * UpdateSettingsResponseDtoSerializer.
 */
package data.settings

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable(with = UpdateSettingsResponseDtoSerializer::class)
public data class UpdateSettingsResponseDto(
  @SerialName("merchant_settings")
  public val merchantSettings: MerchantSettingsDto,
)
