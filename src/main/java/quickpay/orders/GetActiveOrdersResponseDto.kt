/*
 * Serializable wrapper for an active-orders response, holding its orders list under an explicit
 * serial name.
 */
package quickpay.orders

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.yandex.fintechsdk.data.quickpay.impl.internal.orders.datasources.network.requesters.active.response.GetActiveOrdersResponseDto")
internal data class GetActiveOrdersResponseDto(
    val orders: List<OrderDto>,
)
