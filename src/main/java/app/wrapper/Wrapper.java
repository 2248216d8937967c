package app.wrapper;

import kotlinx.serialization.internal.PluginExceptionsKt;

import kotlinx.serialization.json.JsonObject;

@kotlinx.serialization.Serializable
public final class Wrapper {
    public static final WrapperCompanion Companion = new WrapperCompanion();
    public final JsonObject content;

    public Wrapper(int i, JsonObject content) {
        // Bit 0 of the mask marks the required field as present.
        if (1 == (i & 1)) {
            this.content = content;
        } else {
            // If throwMissingFieldException returns normally, throw null still aborts construction with a
            // NullPointerException.
            PluginExceptionsKt.throwMissingFieldException(i, 1, WrapperSerializer.INSTANCE.getDescriptor());
            throw null;
        }
    }
}
