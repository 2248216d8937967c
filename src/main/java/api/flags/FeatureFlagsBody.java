package api.flags;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
public final class FeatureFlagsBody {
    public static final FeatureFlagsSerializers Companion = new FeatureFlagsSerializers();
    public final boolean enabled;

    public FeatureFlagsBody(int seen, boolean enabled) {
        // The only field is required; fail when the decoder did not see it.
        if (1 != (seen & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 1, GetPaymentKitConfigRequestSerializer.INSTANCE.getDescriptor());
            // throw null raises NullPointerException, so construction never completes when bit 0
            // of seen is clear.
            throw null;
        }
        this.enabled = enabled;
    }
}
