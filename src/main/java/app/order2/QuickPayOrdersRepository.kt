package app.order2

import activeorders.ActiveOrder
import app.network.EmptyApi
import app.orderstatus.request.GetOrderStatusRequest
import app.widget.WidgetListFetcher
import quickpay.status.dto.GetOrderStatusResponseDto
import quickpay.status.dto.OrderStatusDto

/** Quick pay's orders at the pay API: the user's active orders, and the status of one of them. */
internal class QuickPayOrdersRepository(private val api: EmptyApi) {
    private val activeOrders = WidgetListFetcher(api)

    /** The active orders; with [orderIds], only those that are one of them. */
    suspend fun fetchActiveOrders(orderIds: Set<OrderIdentity>): List<ActiveOrder> =
        activeOrders(Unit).getOrThrow().filter { order ->
            orderIds.isEmpty() || orderIds.any { it.isCompatibleWith(OrderIdentity(order.id, order.url, order.transactionId)) }
        }

    suspend fun fetchOrderStatus(order: ActiveOrder): OrderStatusDto =
        api.request(GetOrderStatusRequest(order.id, order.url, order.quickpayId, order.transactionId), GetOrderStatusResponseDto::class)
            .getOrThrow().order
}
