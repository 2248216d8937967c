/*
 * Gives the shared PayloadSerializer instance as the serializer for these payloads.
 */
package app.orderstatus2;

import serialization.SerializationStrategy;

public final class SerializerCompanion {
    public final SerializationStrategy serializer() {
        return PayloadSerializer.INSTANCE;
    }
}
