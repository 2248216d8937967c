/*
 * Returns the single EmptyActionSerializer instance as this type's KSerializer.
 */
package app.serialization;

import kotlinx.serialization.KSerializer;

public final class EmptyActionCompanion {
    public final KSerializer serializer() {
        return EmptyActionSerializer.INSTANCE;
    }
}
