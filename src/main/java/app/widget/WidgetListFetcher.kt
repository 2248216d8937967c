package app.widget

import activeorders.ActiveOrder
import activeorders.ActiveOrderStatus
import fetching.ApiAdapterBase
import widgetapi.EmptyApi
import pay.quickpay.ActiveOrdersRequest
import quickpay.orders.GetActiveOrdersResponseDto

class WidgetListFetcher(
    private val api: EmptyApi
) : ApiAdapterBase<Unit, List<ActiveOrder>, ActiveOrdersRequest, GetActiveOrdersResponseDto>() {
    override fun createRequest(params: Unit): ActiveOrdersRequest {
        return ActiveOrdersRequest()
    }

    override suspend fun execute(request: ActiveOrdersRequest): Result<GetActiveOrdersResponseDto> {
        return api.call(request, GetActiveOrdersResponseDto::class)
    }

    /**
     * Empty orders give an empty list. Every order gets isNeedAuth false.
     */
    override fun mapResponse(response: GetActiveOrdersResponseDto): List<ActiveOrder> {
        val result = response.orders.map {
            // The status string goes through ActiveOrderStatus.parse; the other fields are copied
            // as is.
            ActiveOrder(id = it.checkoutOrderId,
                isNeedAuth = false, status = ActiveOrderStatus.parse(it.status),
                transactionId = it.transactionId, url = it.url, quickpayId = it.quickpayId
            )
        }
        return result
    }
}
