/*
 * Envelope whose required order field decodes into OrderStatusDto; the class SerialName renames
 * only the descriptor, not keys.
 */
package quickpay.status.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.yandex.fintechsdk.data.quickpay.impl.internal.orders.datasources.network.requesters.status.response.GetOrderStatusResponseDto")
internal data class GetOrderStatusResponseDto(
    val order: OrderStatusDto,
)
