/*
 * Returns the single ConfigModelSerializer instance as the KSerializer that ConfigModel exposes
 * through its Companion.
 */
package app.config;

import kotlinx.serialization.KSerializer;

public final class ConfigCompanion {
    public final KSerializer serializer() {
        return ConfigModelSerializer.INSTANCE;
    }
}
