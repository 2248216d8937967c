package app.orderstatus.request

import app.di.IndexedFunction
import app.flow.HttpMethod
import app.flow.Request

class GetOrderStatusRequest(
    private val checkoutOrderId: String?,
    private val paymentUrl: String,
    private val quickpayId: String?,
    transactionId: String,
) : Request<Unit>(IndexedFunction(15)) {
    override val method: HttpMethod = HttpMethod.GET
    override val operationName: String = "get_order_status"
    /**
     * The transaction id becomes the last path segment, e.g. "abc" gives
     * pay/v1/quickpay/order/abc.
     */
    override val baseUrl: String = "pay/v1/quickpay/order/$transactionId"
    override val queryParams: Map<String, String>?
        get() = buildMap {
            put("payment_url", paymentUrl)
            checkoutOrderId?.let { put("checkout_order_id", it) }
            quickpayId?.let { put("quickpay_id", it) }
        }
}
