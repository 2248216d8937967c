/*
 * A serializable action with an item list and two action targets, built only after a presence
 * bitmask shows that all three properties arrived. Its lazy serializers come from two
 * ServiceFactory suppliers and one ClassRefSupplier, one per property in declaration order.
 */
package app.serialization;

import O6.o7_2;

import app.torvoza.Action;

import app.torvoza.ActionTarget;

import app.imagecache.ServiceFactory;

import app.lazy.ClassRefSupplier;

import java.util.List;

import up.e0_2;

import wn.h_2;

import wn.j_2;

@qp.h_2
public final class TripleListModel implements Action {
    public static final TripleListModelCompanion Companion = new TripleListModelCompanion();
    // Child serializers, created lazily on first use.
    public static final h_2[] lazySerializers = {o7_2.b(j_2.PUBLICATION, new ServiceFactory(27)), o7_2.b(j_2.PUBLICATION, new ServiceFactory(28)), o7_2.b(j_2.PUBLICATION, new ClassRefSupplier(1))};
    public final List items;
    public final ActionTarget first;
    public final ActionTarget second;

    /**
     * Masking with 7 ignores higher bits: a mask of 15 passes, while 6 lacks bit 0 for items and
     * goes to e0_2.l.
     */
    public TripleListModel(int i, List list, ActionTarget actionTarget, ActionTarget actionTarget2) {
        // All three properties are required.
        if (7 != (i & 7)) {
            e0_2.l(i, 7, TripleListModelSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.items = list;
        this.first = actionTarget;
        this.second = actionTarget2;
    }
}
