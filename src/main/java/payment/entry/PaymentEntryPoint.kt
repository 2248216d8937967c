/*
 * Holds an entry point string with an optional, nullable size.
 */
package payment.entry

internal data class PaymentEntryPoint(val entryPoint: String, val size: String?)
