package app.serialization;

import kotlinx.serialization.KSerializer;

/**
 * Companion returning the shared PairModelSerializer instance as a KSerializer.
 */
public final class PairModelCompanion {
    public final KSerializer serializer() {
        return PairModelSerializer.INSTANCE;
    }
}
