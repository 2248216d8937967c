package events

import app.payment.ui.PaymentEventListener

/**
 * Holds the merchant's quick pay listener that state changes go to.
 */
class QuickPayStateListenerHolder(private val listener: PaymentEventListener?) {
    fun currentListener(): PaymentEventListener? = listener
}
