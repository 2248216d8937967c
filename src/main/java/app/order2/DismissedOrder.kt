/*
 * Pairs an order's identity with its status as a value compared by both fields.
 */
package app.order2

import activeorders.ActiveOrder as OrderStatus

public data class DismissedOrder(val identity: OrderIdentity, val status: OrderStatus)
