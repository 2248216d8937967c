/*
 * Identifies an order by up to three optional keys and decides whether two identities may describe
 * the same order.
 */
package app.order2

public data class OrderIdentity(
    val checkoutOrderId: String?,
    val paymentUrl: String?,
    val transactionId: String?,
) {
    public fun isCompatibleWith(other: OrderIdentity): Boolean {
        val hasBothCheckoutIds: Boolean = checkoutOrderId != null && other.checkoutOrderId != null
        val hasBothPaymentIds: Boolean =
            (transactionId != null && other.transactionId != null) ||
                (paymentUrl != null && other.paymentUrl != null)

        // True when at least one identifier is present on both sides
        val isIdentical: Boolean = hasBothCheckoutIds || hasBothPaymentIds

        // Any key present on both sides but different rules out a match; otherwise a match needs
        // at least one shared key. Same checkout id with a transaction id on one side only gives
        // true; all keys null on one side gives false.
        return when {
            hasBothCheckoutIds && checkoutOrderId != other.checkoutOrderId -> {
                false
            }
            transactionId != null && other.transactionId != null && transactionId != other.transactionId -> {
                false
            }
            paymentUrl != null && other.paymentUrl != null && paymentUrl != other.paymentUrl -> {
                false
            }
            else -> isIdentical
        }
    }
}
