/*
 * Chooses a KSerializer for a given type name string.
 */
package app.serializer;

import kotlinx.serialization.KSerializer;

public interface SerializerSelector {
    KSerializer select(String type);
}
