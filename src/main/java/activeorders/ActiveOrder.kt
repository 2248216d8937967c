package activeorders

import transaction.TransactionStatus

/** An order the user's pay ticket is being paid with, as the pay API's active orders list it. */
data class ActiveOrder(
    val id: String?,
    val isNeedAuth: Boolean,
    val status: TransactionStatus?,
    val transactionId: String,
    val url: String,
    val quickpayId: String?,
)
