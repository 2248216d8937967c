/*
 * Holds a String-to-String map and a timestamp, both required, and decoded by the generated
 * serializer.
 */
package ui.cardinput;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.internal.StringSerializer;

import java.util.Map;

import kotlinx.serialization.internal.PluginExceptionsKt;

@kotlinx.serialization.Serializable
public final class Metadata2 {
    public static final MetadataCompanion Companion = new MetadataCompanion();
    /**
     * Slot 0 lazily builds a map serializer with string keys and values for entries. PUBLICATION
     * mode allows concurrent first calls but keeps only one value. Slot 1, for the long timestamp,
     * is null.
     */
    public static final kotlin.Lazy[] serializers = {LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> BuiltinSerializersKt.MapSerializer(StringSerializer.INSTANCE, StringSerializer.INSTANCE)), null};
    public final Map entries;
    public final long timestamp;

    public Metadata2(int i, Map map, long j) {
        // The value 3 covers bits 1 and 2, so entries and timestamp must both be present.
        if (3 != (i & 3)) {
            PluginExceptionsKt.throwMissingFieldException(i, 3, MetadataSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.entries = map;
        this.timestamp = j;
    }
}
