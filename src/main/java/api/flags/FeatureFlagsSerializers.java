package api.flags;

import androidx.annotation.NonNull;

import qp.b_2;

public final class FeatureFlagsSerializers {
    /**
     * Reached through FeatureFlagsBody.Companion to get the body's serializer.
     */
    public final @NonNull b_2 serializer() {
        return GetPaymentKitConfigRequestSerializer.INSTANCE;
    }
}
