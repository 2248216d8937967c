package app.order2

import app.payment.order.OrderStatus

/**
 * Equality covers both identity and status.
 */
public data class DismissedOrder(val identity: OrderIdentity, val status: OrderStatus)
