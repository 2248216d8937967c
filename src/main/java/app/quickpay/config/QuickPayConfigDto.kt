package app.quickpay.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name identifies this type when decoding. Both fields default to null, so JSON without
 * these keys still decodes.
 */
@Serializable
@SerialName("com.example.fintechsdk.data.quickpay.impl.internal.config.datasources.network.requesters.response.QuickPayConfigDto")
public data class QuickPayConfigDto(
    /** Включён ли контроль polling-а на стороне мерчанта. */
    @SerialName("merchant_polling_control_enabled")
    val merchantPollingControlEnabled: Boolean? = null,

    /** Порог запроса биометрии для офлайн-билетов оплаты. */
    @SerialName("offline_pay_tickets_biometry_threshold")
    val offlinePayTicketsBiometryThreshold: Int? = null,
)
