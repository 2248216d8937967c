/*
 * Loads the list of active orders, which takes no parameters, and maps each returned order DTO to
 * an ActiveOrder in the order the response gives.
 */
package app.widget

import activeorders.ActiveOrder
import app.integration.ApiAdapterBase
import app.network.EmptyApi
import pay.quickpay.ActiveOrdersRequest
import quickpay.orders.GetActiveOrdersResponseDto
import transaction.TransactionStatus

internal class WidgetListFetcher(
    private val api: EmptyApi
) : ApiAdapterBase<Unit, ActiveOrdersRequest, GetActiveOrdersResponseDto, List<ActiveOrder>>() {
    override fun createRequest(params: Unit): ActiveOrdersRequest {
        // Unit input means every request is built the same way, with no arguments.
        return ActiveOrdersRequest()
    }

    override suspend fun execute(request: ActiveOrdersRequest): Result<GetActiveOrdersResponseDto> {
        return api.request(request, GetActiveOrdersResponseDto::class)
    }

    override fun mapResponse(response: GetActiveOrdersResponseDto): List<ActiveOrder> {
        // Every mapped order gets isNeedAuth set to false whatever the response says, and an empty
        // orders list yields an empty result.
        val result = response.orders.map {
            // The status string goes through TransactionStatus.parse; the other fields are copied
            // as is.
            ActiveOrder(id = it.checkoutOrderId,
                isNeedAuth = false, status = TransactionStatus.parse(it.status),
                transactionId = it.transactionId, url = it.url, quickpayId = it.quickpayId
            )
        }
        return result
    }
}
