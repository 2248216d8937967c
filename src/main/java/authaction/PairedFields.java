package authaction;

import app.torvoza.Action2;
import app.torvoza.ActionTarget;
import app.torvoza.ActionTargetSerializer;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

/** OpenPlusAction: first is its alternateAction, second its defaultAction. */
public final class PairedFields implements Action2 {
    public static final ConfigCompanion Companion = new ConfigCompanion();
    public static final Lazy[] childSerializers;
    public final ActionTarget first;
    public final ActionTarget second;

    static {
        LazyThreadSafetyMode b = LazyThreadSafetyMode.PUBLICATION;
        // One lazy child serializer per field: an action target each.
        childSerializers = new Lazy[]{LazyKt.lazy(b, () -> ActionTargetSerializer.INSTANCE), LazyKt.lazy(b, () -> ActionTargetSerializer.INSTANCE)};
    }

    // Bit i of seen marks which optional fields were present during deserialization.
    public PairedFields(int seen, ActionTarget actionTarget, ActionTarget actionTarget2) {
        // Example: seen = 2 sets first to null even if actionTarget is given, and keeps
        // actionTarget2 as second.
        if ((seen & 1) == 0) {
            this.first = null;
        } else {
            this.first = actionTarget;
        }
        if ((seen & 2) == 0) {
            this.second = null;
            return;
        }
        this.second = actionTarget2;
    }
}
