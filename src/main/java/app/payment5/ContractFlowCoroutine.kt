/*
 * Waits for the payment result of a contract, using the tickets of the current state; a state
 * other than ProcessingState makes the cast throw ClassCastException.
 */
package app.payment5

import app.modules.PaymentState
import app.modules.ProcessingState
import app.network.client.PayContractParams

internal suspend fun YPayLauncher.contractFlow(context: PaymentState, contract: PayContractParams) {
    awaitPaymentResult(tickets = (context as ProcessingState).tickets, paymentContract = contract)
}
