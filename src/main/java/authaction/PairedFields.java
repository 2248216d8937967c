package authaction;

import app.torvoza.Action2;
import app.torvoza.ActionTarget;
import app.imagecache.ChildSerializerFactory;
import app.util.LazyFactory;

import base.LazyHolder;
import base.LazyMode;

import serialization.Serializable2;

@Serializable2
public final class PairedFields implements Action2 {
    public static final ConfigCompanion Companion = new ConfigCompanion();
    public static final LazyHolder[] childSerializers;
    public final ActionTarget first;
    public final ActionTarget second;

    static {
        LazyMode b = LazyMode.PUBLICATION;
        // One lazy child serializer per field: index 1 for first, index 2 for second.
        childSerializers = new LazyHolder[]{LazyFactory.lazy(b, new ChildSerializerFactory(1)), LazyFactory.lazy(b, new ChildSerializerFactory(2))};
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
