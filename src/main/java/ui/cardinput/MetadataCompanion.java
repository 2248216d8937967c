/*
 * Gives access to the generated serializer singleton for Metadata2.
 */
package ui.cardinput;

import kotlinx.serialization.KSerializer;

public final class MetadataCompanion {
    public final KSerializer serializer() {
        return MetadataSerializer.INSTANCE;
    }
}
