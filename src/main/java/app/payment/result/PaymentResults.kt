package app.payment.result

import com.yandex.pay.payment.Metadata
import com.yandex.pay.payment.OrderId
import com.yandex.pay.payment.YPayResult

/** The result a payment screen returned, as the payment API's result. */
fun com.yandex.pay.YPayResult.asPaymentResult(): YPayResult = when (this) {
    is com.yandex.pay.YPayResult.Success -> YPayResult.Success(metadata?.let { Metadata(it.value) }, OrderId(orderId.value))
    is com.yandex.pay.YPayResult.Failure -> YPayResult.Failure(metadata?.let { Metadata(it.value) }, errorMsg)
    com.yandex.pay.YPayResult.Cancelled -> YPayResult.Cancelled
}
