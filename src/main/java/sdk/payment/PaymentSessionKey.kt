/*
 * Wraps a payment session key string in its own value-equal type.
 */
package sdk.payment

data class PaymentSessionKey(val value: String)
