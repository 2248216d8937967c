/*
 * Wraps a nullable Float amount. EMPTY holds null.
 */
package app.money;

public final class FloatValue {
    /**
     * A single shared instance whose amount is null.
     */
    public static final FloatValue EMPTY = new FloatValue(null);
    public final Float amount;

    public FloatValue(Float f) {
        this.amount = f;
    }
}
