/*
 * Hands callers the RequestSerializer singleton as a KSerializer.
 */
package app.googlepay;

import kotlinx.serialization.KSerializer;

public final class RequestSerializerCompanion {
    public final KSerializer serializer() {
        return RequestSerializer.INSTANCE;
    }
}
