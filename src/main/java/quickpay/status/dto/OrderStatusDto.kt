/*
 * Order status as decoded: status and transaction_id are required strings, while is_retryable
 * falls back to false when absent from the JSON.
 */
package quickpay.status.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.yandex.fintechsdk.data.quickpay.impl.internal.orders.datasources.network.requesters.status.response.OrderStatusDto")
internal data class OrderStatusDto(
    val status: String,
    @SerialName("transaction_id") val transactionId: String,
    @SerialName("is_retryable") val isRetryable: Boolean = false,
)
