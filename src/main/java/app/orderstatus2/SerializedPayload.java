/*
 * Holds a single string value built by the serialization runtime, which passes a bit mask of the
 * fields it found.
 */
package app.orderstatus2;

import serialization.Serializable2;

import serialization.internal.SerialDescriptorBuilder;

@Serializable2
public final class SerializedPayload {
    public static final SerializerCompanion Companion = new SerializerCompanion();
    public final String value;

    public SerializedPayload(int seen, String value) {
        // Bit 0 stands for value; a mask of 2 lacks it and goes to throwMissingField with the
        // descriptor.
        if (1 != (seen & 1)) {
            SerialDescriptorBuilder.throwMissingField(seen, 1, PayloadSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.value = value;
    }
}
