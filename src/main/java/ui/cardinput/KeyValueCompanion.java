/*
 * Gives access to the generated serializer singleton for KeyValue.
 */
package ui.cardinput;

import kotlinx.serialization.KSerializer;

public final class KeyValueCompanion {
    public final KSerializer serializer() {
        return KeyValueSerializer.INSTANCE;
    }
}
