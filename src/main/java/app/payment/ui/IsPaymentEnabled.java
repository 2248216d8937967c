/*
 * Immutable boolean wrapper with value equality: two instances are equal exactly when their flags
 * match, and hashCode uses Boolean.hashCode, so equal instances hash alike.
 */
package app.payment.ui;

public final class IsPaymentEnabled {
    public final boolean value;

    public IsPaymentEnabled(boolean value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object other) {
        return (other instanceof IsPaymentEnabled) && this.value == ((IsPaymentEnabled) other).value;
    }

    @Override
    public final String toString() {
        return "IsPaymentEnabled(value=" + this.value + ')';
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.value);
    }
}
