/*
 * Serializable holder for a single JSON object payload, which is required.
 */
package model.config;

import kotlinx.serialization.Serializable;

import kotlinx.serialization.internal.PluginExceptionsKt;

import kotlinx.serialization.json.JsonObject;

@Serializable
public final class ModuleConfig {
    public static final SerializerCompanion Companion = new SerializerCompanion();
    public final JsonObject payload;

    /**
     * Bit 0 of i marks payload as present: i = 1 or 3 passes, while i = 0 or 2 reports a missing
     * field against the SynoLiaResponseDtoSerializer descriptor.
     */
    public /* synthetic */ ModuleConfig(int i, JsonObject payload) {
        if (1 != (i & 1)) {
            PluginExceptionsKt.throwMissingFieldException(i, 1, SynoLiaResponseDtoSerializer.INSTANCE.getDescriptor());
            // Keeps the constructor from falling through to the assignment if the report call
            // returns.
            throw null;
        }
        this.payload = payload;
    }
}
