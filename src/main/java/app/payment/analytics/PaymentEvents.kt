package app.payment.analytics

import app.request4.NamedParams

object PaymentSuccessEvent : NamedParams("payment_success", emptyMap<String, String>())

object PaymentCancelledEvent : NamedParams("payment_cancelled", emptyMap<String, String>())

object PaymentFailureEvent : NamedParams("payment_failure", emptyMap<String, String>())

/** The order token the payment URL's order has (empty when it could not be had). */
class OrderTokenEvent(orderToken: String) : NamedParams("payment_order_token", mapOf("order_token" to orderToken))
