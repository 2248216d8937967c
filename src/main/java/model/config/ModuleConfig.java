package model.config;

import kotlinx.serialization.Serializable;

import kotlinx.serialization.internal.PluginExceptionsKt;

import vp.z_2;

@Serializable
public final class ModuleConfig {
    public static final SerializerCompanion Companion = new SerializerCompanion();
    public final z_2 payload;

    public /* synthetic */ ModuleConfig(int i, z_2 payload) {
        // Bit 0 marks payload as present. Without it, throwMissingFieldException throws, so the
        // throw null after it is never reached.
        if (1 != (i & 1)) {
            PluginExceptionsKt.throwMissingFieldException(i, 1, SynoLiaResponseDtoSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.payload = payload;
    }
}
