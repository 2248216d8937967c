/*
 * Returns the shared PayloadSerializer instance as the qp.b_2 serializer.
 */
package app.payload;

public final class PayloadCompanion {
    public final qp.b_2 serializer() {
        return PayloadSerializer.INSTANCE;
    }
}
