/*
 * Returns a new list made of the given list plus the entry converted from one order update.
 */
package app.order2

import app.payment.order.OrderUpdate
import app.payment.util.toOrderEntry
import java.util.function.UnaryOperator

class OrderListMapper(
    private val mapper: OrderUpdate,
) : UnaryOperator<List<Any?>> {
    override fun apply(state: List<Any?>): List<Any?> =
        state + toOrderEntry(mapper)
}
