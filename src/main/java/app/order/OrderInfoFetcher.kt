/*
 * Fetches order info for a string parameter through the generic API adapter and copies the
 * response fields into an OrderInfo.
 */
package app.order

import app.integration.ApiAdapterBase
import app.network.EmptyApi as Api
import orderrequest.OrderInfoRequest
import orderresponse.OrderInfoResponse

class OrderInfoFetcher(private val api: Api): ApiAdapterBase<String, OrderInfoRequest, OrderInfoResponse, OrderInfo>() {

    override fun createRequest(params: String): OrderInfoRequest {
        return OrderInfoRequest(params)
    }

    override suspend fun execute(request: OrderInfoRequest): Result<OrderInfoResponse> {
        // Returns the Result of api.request without mapping it, so failures are not handled here.
        return api.request(request, OrderInfoResponse::class)
    }

    override fun mapResponse(response: OrderInfoResponse): OrderInfo {
        return OrderInfo(
            canBeAnonymous = response.canBeAnonymous,
            lastTransactionStatus = response.lastTransactionStatus,
            longUrl = response.longUrl,
            merchantId = response.merchantId,
            orderStatus = response.orderStatus,
            orderToken = response.orderToken
        )
    }

}
