/*
 * Returns the shared ModelHolderSerializer instance as the qp.b_2 serializer.
 */
package app.model2;

public final class ModelHolderCompanion {
    public final qp.b_2 serializer() {
        return ModelHolderSerializer.INSTANCE;
    }
}
