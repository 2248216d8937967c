/*
 * Companion for PageConfig; serializer() returns the shared BindAuthResponseSerializer.INSTANCE.
 */
package app.config2;

import kotlinx.serialization.KSerializer;

public final class ConfigCompanion {
    public final KSerializer serializer() { return BindAuthResponseSerializer.INSTANCE; }
}
