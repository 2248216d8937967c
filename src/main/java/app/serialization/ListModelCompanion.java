package app.serialization;

import qp.b_2;

/**
 * Companion exposing the shared ListModelSerializer instance through serializer.
 */
public final class ListModelCompanion {
    public final b_2 serializer() {
        return ListModelSerializer.INSTANCE;
    }
}
