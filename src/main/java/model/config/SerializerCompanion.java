package model.config;

import kotlinx.serialization.KSerializer;

public final class SerializerCompanion {
    /**
     * Returns the shared SynoLiaResponseDtoSerializer singleton, which also serves
     * ModuleConfig.
     */
    public final KSerializer serializer() {
        return SynoLiaResponseDtoSerializer.INSTANCE;
    }
}
