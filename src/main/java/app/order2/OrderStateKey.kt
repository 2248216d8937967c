/*
 * Pairs an order identity with a status as a data-class key compared by both.
 */
package app.order2

import activeorders.ActiveOrder as OrderStatus

public data class OrderStateKey(val identity: OrderIdentity, val status: OrderStatus)
