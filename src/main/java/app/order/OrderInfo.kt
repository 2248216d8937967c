/*
 * Holds order details copied from an order info response; either status may be null.
 */
package app.order

import orderresponse.OrderStatus

data class OrderInfo(
    val canBeAnonymous: Boolean,
    val lastTransactionStatus: OrderStatus?,
    val longUrl: String,
    val merchantId: String,
    val orderStatus: OrderStatus?,
    val orderToken: String
)
