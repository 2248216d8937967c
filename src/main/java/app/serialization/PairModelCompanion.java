package app.serialization;

import qp.b_2;

public final class PairModelCompanion {
    /**
     * Returns the shared PairModelSerializer instance, not a new one per call.
     */
    public final b_2 serializer() {
        return PairModelSerializer.INSTANCE;
    }
}
