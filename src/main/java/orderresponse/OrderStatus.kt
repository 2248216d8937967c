package orderresponse

import kotlinx.serialization.Serializable

/** A redirect order's status, and its last transaction's, as the order info reply gives them. */
@Serializable
enum class OrderStatus {
    PROCESSING,
    SUCCESS,
    FAILED,
}
