package app.network.client

import com.yandex.pay.withredirect.api.session.PaymentSession
import com.yandex.pay.payment.PaymentData

/**
 * Parameters passed to the payment flow activity.
 *
 * @property paymentSession Current payment session
 * @property paymentData Payment data to pay with
 */
data class PayContractParams(
    val paymentSession: PaymentSession,
    val paymentData: PaymentData,
) {
    /**
     * Interpolates both properties' own string forms, so logging this object also logs the session
     * and payment data.
     */
    override fun toString(): String =
        "YPayContractParams(paymentSession=$paymentSession, paymentData=$paymentData)"
}
