/*
 * Shows the loading state and then waits for contract params with a time limit. If params arrive
 * in time, they are reported and the payment is launched. Otherwise the listener gets a Failure,
 * the result channel is cancelled, a timeout is reported, and the error is shown.
 */
package app.payment5

import com.yandex.pay.payment.YPayResult
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withTimeoutOrNull
import paybutton.events.PaymentReceivedEvent
import paybutton.events.TimeoutEvent
import ypay.widget.ContentState

internal suspend fun YPayLauncher.paymentTimeout() {
    scopeAssistedInjectFactory.update {
        it.copy(contentState = ContentState.LOADING)
    }

    // Waits up to 10 seconds for the contract params to arrive.
    val contract = withTimeoutOrNull(10000L) {
        processing()
    }
    // withTimeoutOrNull returns null both when the timer expires and when processing itself yields
    // null, so a null contract also takes the timeout branch.
    if (contract != null) {
        analytics.report(PaymentReceivedEvent)
        launchPayment(contract)
    } else {
        listener?.handleYPayResult(YPayResult.Failure(null, "Timeout. YPayContractParams was not provided"))
        resultChannel.cancel()
        analytics.report(TimeoutEvent)
        showError()
    }
}
