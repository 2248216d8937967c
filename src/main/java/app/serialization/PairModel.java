/*
 * A serializable action pairing two action targets with a text label, built only after a presence
 * bitmask shows that all three properties arrived. Its serializer array is indexed by property,
 * and both target slots use the same kind of lazy supplier.
 */
package app.serialization;

import app.torvoza.Action2;

import app.torvoza.ActionTarget;

import app.lazy.ClassRefSupplier;

import kotlin.Lazy;

import kotlin.LazyKt;

import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.internal.PluginExceptionsKt;

@kotlinx.serialization.Serializable
public final class PairModel implements Action2 {
    public static final PairModelCompanion Companion = new PairModelCompanion();
    // Child serializers, created lazily on first use; the label needs none.
    public static final Lazy[] lazySerializers = {LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new ClassRefSupplier(1)), LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new ClassRefSupplier(1)), null};
    public final ActionTarget first;
    public final ActionTarget second;
    public final String label;

    /**
     * Bit 0 marks first, bit 1 marks second and bit 2 marks label. For example, a mask of 3 lacks
     * the label: 3 & 7 = 3, so throwMissingFieldException reports against PairModelSerializer's
     * descriptor.
     */
    public PairModel(int i, ActionTarget actionTarget, ActionTarget actionTarget2, String str) {
        // All three properties are required.
        if (7 != (i & 7)) {
            PluginExceptionsKt.throwMissingFieldException(i, 7, PairModelSerializer.INSTANCE.getDescriptor());
            // This line follows a call that always throws, so it never runs; it lets the compiler
            // treat the branch as ending.
            throw null;
        }
        this.first = actionTarget;
        this.second = actionTarget2;
        this.label = str;
    }
}
