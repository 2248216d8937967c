package app.payment3

import app.payment5.YPayLauncher

/**
 * Passes every state of the payment session to [button].
 */
internal suspend inline fun YPayLauncher.collectPaymentState(button: YPayButtonView) {
    // Suspends while collecting; returns only when the flow completes or the caller is cancelled.
    stateFlow.collect(button::setState)
}
