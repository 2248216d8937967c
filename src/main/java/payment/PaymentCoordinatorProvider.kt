package payment

import app.payment.ui.PaymentEventListener

/** Hands the listener of the payment under way, if any. */
interface PaymentCoordinatorProvider {
    val currentPaymentListener: PaymentEventListener?
}
