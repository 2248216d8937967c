/*
 * Carries the four inputs GetOrderStatusRequest takes; both ids may be null.
 */
package app.orderstatus.request

data class GetOrderStatusRequestDto(
    val checkoutOrderId: String?,
    val paymentUrl: String,
    val quickpayId: String?,
    val transactionId: String,
)
