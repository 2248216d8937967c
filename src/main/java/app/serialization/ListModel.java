/*
 * A serializable action holding a list of items and two action targets, built by a deserialization
 * constructor that receives a presence bitmask. The serializer array holds one lazily created
 * entry per property, in declaration order.
 */
package app.serialization;

import O6.o7_2;

import app.torvoza.Action;

import app.torvoza.ActionTarget;

import app.imagecache.ServiceFactory;

import java.util.List;

import up.e0_2;

import wn.h_2;

import wn.j_2;

@qp.h_2
public final class ListModel implements Action {
    public static final ListModelCompanion Companion = new ListModelCompanion();
    // Child serializers, created lazily on first use.
    public static final h_2[] lazySerializers = {o7_2.b(j_2.PUBLICATION, new ServiceFactory(22)), o7_2.b(j_2.PUBLICATION, new ServiceFactory(23)), o7_2.b(j_2.PUBLICATION, new ServiceFactory(24))};
    public final List items;
    public final ActionTarget first;
    public final ActionTarget second;

    /**
     * Bits 0, 1 and 2 of i stand for items, first and second. A mask of 5 lacks bit 1, and 5 & 7 =
     * 5 is not 7, so e0_2.l is called; throw null ends construction if that call returns.
     */
    public ListModel(int i, List list, ActionTarget actionTarget, ActionTarget actionTarget2) {
        // All three properties are required.
        if (7 != (i & 7)) {
            e0_2.l(i, 7, ListModelSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.items = list;
        this.first = actionTarget;
        this.second = actionTarget2;
    }
}
