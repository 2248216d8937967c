/*
 * Returns the shared PairedFieldsSerializer instance as this type's KSerializer.
 */
package authaction;

import kotlinx.serialization.KSerializer;

public final class ConfigCompanion {
    public final KSerializer serializer() {
        return PairedFieldsSerializer.INSTANCE;
    }
}
