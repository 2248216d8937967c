/*
 * Receives service events. For the delegated online payment result event, it turns the payload
 * into a DelegatedPaymentResult and completes the payment waiting in the shared result manager.
 */
package app.modules

import bridge.BridgeResult
import com.yandex.pay.payment.Metadata
import com.yandex.pay.payment.OrderId
import com.yandex.pay.payment.YPayResult
import core.ServiceEvent
import messaging.MessageHandler

class DelegatedPaymentListener(
    val bridge: DelegatedPaymentResultManager,
) : MessageHandler {
    override fun handle(message: ServiceEvent): BridgeResult {
        if (message.name != "delegate_online_payment_result") {
            return BridgeResult(false, null)
        }

        // A missing or non-map payload, an unknown kind, or a Success without a string orderId all
        // end in BridgeResult(false, null). A Failure without errorMsg keeps an empty message.
        val payload = message.payload as? Map<*, *> ?: return BridgeResult(false, null)
        val metadata = (payload["metadata"] as? String)?.let { Metadata(it) }
        val payResult: YPayResult? = when (payload["kind"] as? String) {
            "Failure" -> YPayResult.Failure(metadata, payload["errorMsg"] as? String ?: "")
            "Success" -> (payload["orderId"] as? String)?.let { YPayResult.Success(metadata, OrderId(it)) }
            "Cancelled" -> YPayResult.Cancelled
            else -> null
        }
        val result = payResult?.let {
            // A Boolean true or the text "true" (any case) gives true; a missing value gives false.
            DelegatedPaymentResult(java.lang.Boolean.parseBoolean(payload["isFallbackNeeded"]?.toString()), it)
        }

        return when {
            result == null -> BridgeResult(false, null)
            else -> {
                // Locks the same result manager that DelegatedPaymentManager locks when starting,
                // so completing and clearing pending cannot interleave with a new start. When no
                // job is pending, the event is still reported as handled.
                synchronized(bridge) {
                    bridge.pending?.complete(result)
                    bridge.pending = null
                }
                BridgeResult(true, null)
            }
        }
    }
}
