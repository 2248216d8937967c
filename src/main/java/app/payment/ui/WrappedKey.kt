/*
 * Wraps a PaymentKey as a UiListener whose equality and hash follow the key.
 */
package app.payment.ui

private class WrappedKey(val key: PaymentKey) : UiListener {
    override fun equals(other: Any?): Boolean {
        if (other is WrappedKey) return key == other.key
        return false
    }

    override fun hashCode(): Int {
        return key.hashCode()
    }
}
