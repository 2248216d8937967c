/*
 * Response wrapper holding an optional QuickPay config, left null when the config field is absent
 * from the payload.
 */
package app.quickpay.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.example.fintechsdk.data.quickpay.impl.internal.config.datasources.network.requesters.response.GetQuickPayConfigResponseDto")
internal data class GetQuickPayConfigResponseDto(
    @SerialName("config")
    val config: QuickPayConfigDto? = null,
)
