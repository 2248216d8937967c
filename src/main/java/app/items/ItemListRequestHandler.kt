/*
 * Maps the active-orders call: toRequest makes an empty request from Unit, fetchData sends it
 * through the API decoding GetActiveOrdersResponseDto, and toResult turns each returned order into
 * an ActiveOrder.
 */
package app.items

import network.adapter.ApiAdapterBase
import orders.api.EmptyApi
import orders.model.ActiveOrder
import orders.model.OrderStatus
import quickpay.orders.GetActiveOrdersResponseDto

class ItemListRequestHandler(
    private val api: EmptyApi,
) : ApiAdapterBase<Unit, ItemListRequest, GetActiveOrdersResponseDto>() {

    override fun toRequest(params: Unit): ItemListRequest {
        return ItemListRequest()
    }

    override fun toResult(response: GetActiveOrdersResponseDto): List<ActiveOrder> {
        // Produces one ActiveOrder per order, keeping their order; isBuffetOrder is fixed to false
        // and status comes from OrderStatus.fromValue.
        return response.orders.map { item ->
            ActiveOrder(
                checkoutOrderId = item.checkoutOrderId,
                isBuffetOrder = false,
                status = OrderStatus.fromValue(item.status),
                transactionId = item.transactionId,
                url = item.url,
                quickpayId = item.quickpayId,
            )
        }
    }

    override suspend fun fetchData(request: ItemListRequest): Result<GetActiveOrdersResponseDto> {
        return api.execute(request, GetActiveOrdersResponseDto::class)
    }
}
