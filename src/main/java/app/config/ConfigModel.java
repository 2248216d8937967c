/*
 * A serializable model with no fields that implements Action2. Its static Companion, created at
 * class load, supplies its serializer.
 */
package app.config;

import app.torvoza.Action2;

@kotlinx.serialization.Serializable
public final class ConfigModel implements Action2 {
    public static final ConfigCompanion Companion;

    static {
        ConfigCompanion configCompanion = new ConfigCompanion();
        Companion = configCompanion;
    }
}
