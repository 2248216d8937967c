/*
 * One order entry in the active-orders response. SerialName maps snake_case JSON keys onto the
 * properties. Both trailing ids default to null when the key is absent.
 */
package quickpay.orders

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.yandex.fintechsdk.data.quickpay.impl.internal.orders.datasources.network.requesters.active.response.OrderDto")
internal data class OrderDto(
    val status: String,
    @SerialName("transaction_id")
    val transactionId: String,
    val url: String,
    @SerialName("checkout_order_id")
    val checkoutOrderId: String? = null,
    @SerialName("quickpay_id")
    val quickpayId: String? = null,
)
