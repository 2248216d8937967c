package app.memory

import order.PaymentOrder
import java.util.concurrent.ConcurrentHashMap

/** The orders already fetched, by the key they were fetched with. */
class OrderMemoryDataSource {
    private val orders = ConcurrentHashMap<String, PaymentOrder>()

    fun get(key: String): PaymentOrder? = orders[key]

    fun put(key: String, order: PaymentOrder) {
        orders[key] = order
    }
}
