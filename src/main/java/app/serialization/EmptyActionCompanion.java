package app.serialization;

import qp.b_2;

public final class EmptyActionCompanion {
    /**
     * Returns the shared EmptyActionSerializer instance, not a new one per call.
     */
    public final b_2 serializer() {
        return EmptyActionSerializer.INSTANCE;
    }
}
