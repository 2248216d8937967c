package app.payment.ui

/** The key a payment UI listener is registered under; equal keys stand for the same listener. */
class PaymentKey
