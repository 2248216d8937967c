package app.redirect

import app.payment.errors2.OrderResult
import app.payment.errors2.RedirectSuccess
import network.PayApi
import order.PaymentOrder
import org.json.JSONObject

/** A pay order's status on the pay API. */
enum class PaymentStatus {
    PENDING,
    FAILED,
    SUCCESSFUL,
}

/** What the status answer tells of the order. */
data class OrderSummary(val orderId: String?)

/** The redirect flow's requests to the pay API; each failure comes back as a failed Result. */
class RedirectRepository {
    suspend fun createRedirectId(orderId: String): Result<OrderResult> = runCatching {
        RedirectSuccess(PayApi.post("pay/v1/redirect/id", JSONObject().put("order_id", orderId)).getString("redirect_id"))
    }

    suspend fun fetchOrderMetaInfo(paymentUrl: String): Result<Pair<PaymentStatus, OrderSummary?>> = runCatching {
        val answer = PayApi.get("pay/v1/redirect/orders/status?payment_url=" + java.net.URLEncoder.encode(paymentUrl, "UTF-8"))
        PaymentStatus.valueOf(answer.getString("status")) to OrderSummary(answer.optString("order_id").ifEmpty { null })
    }

    suspend fun buildRedirectData(paymentUrl: String): Result<PaymentOrder> = runCatching {
        val answer = PayApi.post("pay/v1/redirect/orders", JSONObject().put("payment_url", paymentUrl))
        PaymentOrder(answer.getString("long_url"), answer.getString("merchant_id"), answer.getString("order_token"))
    }
}
