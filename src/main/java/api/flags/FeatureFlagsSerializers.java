/*
 * Returns the shared GetPaymentKitConfigRequestSerializer instance; FeatureFlagsBody exposes this
 * through its Companion field.
 */
package api.flags;

import androidx.annotation.NonNull;

import kotlinx.serialization.KSerializer;

public final class FeatureFlagsSerializers {
    public final @NonNull KSerializer serializer() {
        return GetPaymentKitConfigRequestSerializer.INSTANCE;
    }
}
