package orderresponse

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The pay API's reply to an order info request (pay/v1/redirect/orders). */
@Serializable
class OrderInfoResponse(
    @SerialName("can_be_anonymous") val canBeAnonymous: Boolean = false,
    @SerialName("last_transaction_status") val lastTransactionStatus: OrderStatus? = null,
    @SerialName("long_url") val longUrl: String,
    @SerialName("merchant_id") val merchantId: String,
    @SerialName("order_status") val orderStatus: OrderStatus? = null,
    @SerialName("order_token") val orderToken: String,
)
