/*
 * Pairs a payment system name with whether it is enabled.
 */
package app.payment4

class PaymentSystemInfo(val paymentSystem: String, val enabled: Boolean) {}
