/*
 * Turns payment SDK callbacks into maps sent through the event sink, each tagged with a type key.
 * Only loading changes, dismissal and final results are forwarded; the other callbacks have empty
 * bodies.
 */
package app.platform

import app.payment.ui.PaymentEventListener
import app.payment.ui.PaymentMarker
import com.yandex.pay.quickpay.api.FailureDetails
import com.yandex.pay.quickpay.api.QuickPayResult

class QuickPayEventBridge(
    private val eventSink: FullscreenCreator,
) : PaymentEventListener {

    override fun onReady() {}

    override fun onSuccess(result: QuickPayResult) {}

    override fun onStateChanged(marker: PaymentMarker) {}

    override fun onBackPressed() {}

    override fun setLoading(enabled: Boolean) {
        // For example, setLoading(true) sends type paymentEnabledStateChanged with isEnabled true.
        eventSink.send(
            mapOf(
                "type" to "paymentEnabledStateChanged",
                "isEnabled" to enabled,
            ),
        )
    }

    override fun onDismiss() {
        eventSink.send(mapOf("type" to "sessionExpired"))
    }

    override fun onFailure(result: FailureDetails) {}

    override fun onResult(result: QuickPayResult) {
        // The when has no else branch, so it compiles only while these three cases cover every
        // QuickPayResult; a new result type needs its own string here.
        eventSink.send(
            mapOf(
                "type" to "paymentResult",
                "result" to when (result) {
                    is QuickPayResult.Success -> "success"
                    is QuickPayResult.Failure -> "failure"
                    is QuickPayResult.WaitingForApprove -> "waitingForApprove"
                },
            ),
        )
    }
}
