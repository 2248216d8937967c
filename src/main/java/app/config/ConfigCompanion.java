package app.config;

import app.serialization.ModelSerializer;

public final class ConfigCompanion {
    /**
     * Returns the same shared serializer instance on every call.
     */
    public final ModelSerializer serializer() {
        return ConfigModelSerializer.INSTANCE;
    }
}
