package pay.button.view

import com.yandex.pay.payment.YPayResult

/** Takes the payment's result (PaymentController's config). */
fun interface PayConfig {
    fun onResult(result: YPayResult)
}

/** What a pay button view needs of the plugin: its state, and the events channel to Dart. */
internal interface PluginBridge {
    val state: PayWithRedirectPlugin

    fun send(event: Map<String, Any?>)
}

/**
 * The plugin's events to Dart on yandex_pay/pay_with_redirect/events: button views' URL requests,
 * and each payment's result, with the sessionKey of the button that started it. Dropped while no
 * one listens.
 */
internal class EventSource(override val state: PayWithRedirectPlugin) : PluginBridge, PayConfig {
    override fun send(event: Map<String, Any?>) {
        state.eventSink?.success(event)
    }

    override fun onResult(result: YPayResult) {
        val event = result.toOverPayResultEvent()
        state.lastPaymentResult = event["status"] as String
        send(event + ("sessionKey" to state.launchSessionKey))
        state.launchSessionKey = null
    }
}

/** The result as Dart reads it: {type: paymentResult, status: success | failure | cancelled, orderId, metadata, errorMessage}. */
internal fun YPayResult.toOverPayResultEvent(): Map<String, Any?> = when (this) {
    is YPayResult.Success -> mapOf("type" to "paymentResult", "status" to "success", "orderId" to orderId.value, "metadata" to metadata?.value)
    is YPayResult.Failure -> mapOf("type" to "paymentResult", "status" to "failure", "errorMessage" to errorMsg, "metadata" to metadata?.value)
    YPayResult.Cancelled -> mapOf("type" to "paymentResult", "status" to "cancelled")
}
