package app.serialization;

import O6.o7_2;

import app.torvoza.Action;

import app.torvoza.ActionTarget;

import app.imagecache.ServiceFactory;

import up.e0_2;

import wn.h_2;

import wn.j_2;

@qp.h_2
public final class PairModel implements Action {
    public static final PairModelCompanion Companion = new PairModelCompanion();
    // Child serializers, created lazily on first use; the label needs none.
    public static final h_2[] lazySerializers = {o7_2.b(j_2.PUBLICATION, new ServiceFactory(25)), o7_2.b(j_2.PUBLICATION, new ServiceFactory(26)), null};
    public final ActionTarget first;
    public final ActionTarget second;
    public final String label;

    /**
     * Mask bits 0 to 2 must all be set, so first, second and label are required. For example, mask
     * 3 lacks the label.
     */
    public PairModel(int i, ActionTarget actionTarget, ActionTarget actionTarget2, String str) {
        // All three properties are required.
        if (7 != (i & 7)) {
            e0_2.l(i, 7, PairModelSerializer.INSTANCE.getDescriptor());
            // If the call above returns, throw null raises NullPointerException, so construction
            // never completes.
            throw null;
        }
        this.first = actionTarget;
        this.second = actionTarget2;
        this.label = str;
    }
}
