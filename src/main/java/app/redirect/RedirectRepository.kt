package app.redirect

import app.order.OrderInfoFetcher
import app.payment.errors2.OrderResult
import app.payment.errors2.RedirectSuccess
import app.payment2.PaymentRequestHandler
import network.PayApi
import order.PaymentOrder

/** A pay order's status on the pay API. */
enum class PaymentStatus {
    PENDING,
    FAILED,
    SUCCESSFUL,
}

/** What the status answer tells of the order. */
data class OrderSummary(val orderId: String?)

/**
 * The redirect flow's requests to the pay API: the redirect id and the order's data through the
 * pay API's requesters; each failure comes back as a failed Result.
 */
class RedirectRepository(
    private val redirectIdRequester: PaymentRequestHandler,
    private val orderInfoRequester: OrderInfoFetcher,
) {
    suspend fun createRedirectId(orderId: String): Result<OrderResult> =
        redirectIdRequester(orderId).map { RedirectSuccess(it) }

    suspend fun fetchOrderMetaInfo(paymentUrl: String): Result<Pair<PaymentStatus, OrderSummary?>> = runCatching {
        val answer = PayApi.get("pay/v1/redirect/orders/status?payment_url=" + java.net.URLEncoder.encode(paymentUrl, "UTF-8"))
        PaymentStatus.valueOf(answer.getString("status")) to OrderSummary(answer.optString("order_id").ifEmpty { null })
    }

    suspend fun buildRedirectData(paymentUrl: String): Result<PaymentOrder> =
        orderInfoRequester(paymentUrl).map { PaymentOrder(it.longUrl, it.merchantId, it.orderToken) }
}
