package com.yandex.pay.withredirect.api.session

import app.payment.component.PaymentComponent
import sdk.payment.PaymentSessionKey

/** One payment of the redirect flow, under the key its button or start gave it. */
class PaymentSession(
    val key: PaymentSessionKey,
    val sessionId: String,
    val component: PaymentComponent,
) {
    override fun toString(): String = "PaymentSession(key=${key.value}, sessionId=$sessionId)"
}
