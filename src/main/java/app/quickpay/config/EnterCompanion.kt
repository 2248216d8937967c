package app.quickpay.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The quick pay remote config reply; config is null when the server has none. */
@Serializable
internal class EnterCompanion(
    val config: RemoteConfigDto? = null,
)

@Serializable
internal class RemoteConfigDto(
    @SerialName("offline_pay_tickets_biometry_threshold")
    val offlinePayTicketsBiometryThreshold: Int? = null,
    @SerialName("merchant_polling_control_enabled")
    val merchantPollingControlEnabled: Boolean? = null,
)
