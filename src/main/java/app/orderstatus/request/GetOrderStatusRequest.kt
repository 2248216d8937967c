/*
 * Describes a GET call for an order's status. The transaction id goes into the base URL, and the
 * payment URL and any non-null checkout or quickpay ids become query parameters. The lambda passed
 * to Request2 expects a RequestFlags and turns it off.
 */
package app.orderstatus.request

import app.flow.HttpMethod
import app.flow.Request2
import app.flow.RequestFlags
import java.net.URLEncoder

class GetOrderStatusRequest(
    private val checkoutOrderId: String?,
    private val paymentUrl: String,
    private val quickpayId: String?,
    private val transactionId: String,
) : Request2({ flags: Any? -> (flags as RequestFlags).enabled = false }) {
    override fun getMethod(): HttpMethod = HttpMethod.GET
    override fun getPath(): String = "get_order_status"
    override fun getBaseUrl(): String = "pay/v1/quickpay/order/$transactionId"
    override fun getContentType(): String = "application/json"
    // The client sends a Request2's query values as they are: they are encoded here.
    override fun getQueryParams(): Map<String, String> = buildMap {
        // URLEncoder uses form encoding, so "a b/c" is sent as "a+b%2Fc".
        put("payment_url", URLEncoder.encode(paymentUrl, "UTF-8"))
        checkoutOrderId?.let { put("checkout_order_id", URLEncoder.encode(it, "UTF-8")) }
        quickpayId?.let { put("quickpay_id", URLEncoder.encode(it, "UTF-8")) }
    }
}
