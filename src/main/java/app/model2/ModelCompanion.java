/*
 * Returns the shared ModelSerializer instance as the qp.b_2 serializer.
 */
package app.model2;

public final class ModelCompanion {
    public final qp.b_2 serializer() {
        return ModelSerializer.INSTANCE;
    }
}
