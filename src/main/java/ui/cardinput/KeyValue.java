/*
 * A serializable pair of a required key and an optional value.
 */
package ui.cardinput;

import kotlinx.serialization.internal.PluginExceptionsKt;

@kotlinx.serialization.Serializable
public final class KeyValue {
    public static final KeyValueCompanion Companion = new KeyValueCompanion();
    public final String key;
    public final String value;

    public KeyValue(int i, String str, String str2) {
        // Only bit 1 (key) is required. Without bit 2, value becomes null.
        if (1 != (i & 1)) {
            PluginExceptionsKt.throwMissingFieldException(i, 1, KeyValueSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.key = str;
        if ((i & 2) == 0) {
            this.value = null;
        } else {
            this.value = str2;
        }
    }
}
