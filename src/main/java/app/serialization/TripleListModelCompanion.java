package app.serialization;

import qp.b_2;

/**
 * Companion exposing the shared TripleListModelSerializer instance through serializer.
 */
public final class TripleListModelCompanion {
    public final b_2 serializer() {
        return TripleListModelSerializer.INSTANCE;
    }
}
